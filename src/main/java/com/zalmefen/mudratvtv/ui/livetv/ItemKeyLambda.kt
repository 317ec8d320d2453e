/*
 * Maps an index to a key by applying key to items[index].
 */
package com.zalmefen.mudratvtv.ui.livetv

internal class ItemKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
  override operator fun invoke(index: Int): Any = key(items[index])
}
