package com.zalmefen.mudratvtv.ui.livematches

// Maps a list index to the key of the item at that position.
internal class ListItemsKey(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
  override fun invoke(index: Int): Any {
    // The key must be unique across items, or the list throws.
    return key.invoke(items[index])
  }
}
