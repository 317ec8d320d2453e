/*
 * Maps an index to a content type by applying contentType to items[index] alone.
 */
package com.zalmefen.mudratvtv.ui.livetv

internal class ItemTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
