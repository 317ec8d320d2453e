package com.zalmefen.mudratvtv.ui.livematches

// Maps a grid index to the key of the item at that position.
internal class GridItemsKey(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
  override fun invoke(index: Int): Any {
    // The key must be unique across items, or the grid throws.
    return key.invoke(items[index])
  }
}
