package com.zalmefen.mudratvtv.ui.livematches

// Maps a list index to the content type of the item at that position.
internal class ListItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    // Items with the same content type can reuse each other's compositions.
    return contentType.invoke(items[index])
  }
}
