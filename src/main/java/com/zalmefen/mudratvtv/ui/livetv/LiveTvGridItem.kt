/*
 * Renders one cell of a lazy TV grid, choosing a card composable by the variant of the item at the
 * given index. The constructor fixes the item list, focus target, context and view model, and
 * invoke is called once per grid index. Only Sportika cards receive a click handler, which calls
 * the view model.
 */
package com.zalmefen.mudratvtv.ui.livetv

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class LiveTvGridItem(
    private val items: List<LiveTvItem>,
    private val firstItemFocus: FocusRequester,
    private val context: Context,
    private val vm: LiveTVViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        // Only the first cell is attached to the initial focus requester
        val modifier = if (index == 0) {
            Modifier
                .fillMaxWidth()
                .focusRequester(firstItemFocus)
        } else {
            Modifier.fillMaxWidth()
        }

        when (item) {
            is LiveTvItem.MyChannel -> {
                // No click handler is passed to this card here.
                MyChannelCard(channel = item.stream, context = context, modifier = modifier)
            }
            is LiveTvItem.Sportika -> {
                // The click lambda is remembered with vm and item as keys, so it is rebuilt only
                // when either changes.
                SportikaChannelCard(
                    channel = item.channel,
                    modifier = modifier,
                    onClick = remember(vm, item) {
                        { vm.playSportikaChannel(item) }
                    },
                )
            }
        }
    }
}
