/*
 * Returns a null content type for every index after reading items[index].
 */
package com.zalmefen.mudratvtv.ui.livetv

internal class IndexedItemTypeLambda(
    private val items: List<Any?>,
) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? {
      items[index]
      return null
  }
}
