package com.zalmefen.mudratvtv.ui.home

/** Maps an item index to the content type of the item at that index. */
internal class LiveMatchRowContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
