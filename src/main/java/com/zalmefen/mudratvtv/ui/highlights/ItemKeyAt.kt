/*
 * Turns an index into the key of the item there; indexes outside items throw.
 */
package com.zalmefen.mudratvtv.ui.highlights

import com.zalmefen.mudratvtv.data.model.HighlightItem

class ItemKeyAt(
    private val key: (HighlightItem) -> Any,
    private val items: List<HighlightItem>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
