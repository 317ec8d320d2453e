/*
 * Adapts an index-and-item key function to index-only lookups through items[index].
 */
package com.zalmefen.mudratvtv.ui.livetv

internal class IndexedItemKeyLambda(
    private val key: Function2<Int, Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
  override operator fun invoke(index: Int): Any = key(index, items[index])
}
