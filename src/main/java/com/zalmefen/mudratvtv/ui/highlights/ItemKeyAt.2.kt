package com.zalmefen.mudratvtv.ui.highlights

/**
 * Adapts an item-based key function to one that takes a list index.
 */
private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * idx must lie within items. The key is computed on each call.
     */
    override fun invoke(idx: Int): Any = key(items[idx])
}
