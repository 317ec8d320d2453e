/*
 * When invoked, requests the Sportika stream for the item's channel slug from the view model.
 */
package com.zalmefen.mudratvtv.ui.livetv

internal class LiveTVFetchSportika(
    private val vm: LiveTVViewModel,
    private val item: LiveTvItem,
) : () -> Unit {
    override operator fun invoke() {
        // Unchecked cast: any other LiveTvItem throws.
        vm.fetchSportikaStream((item as LiveTvItem.Sportika).channel.slug)
    }
}
