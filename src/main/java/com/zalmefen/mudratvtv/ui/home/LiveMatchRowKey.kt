package com.zalmefen.mudratvtv.ui.home

/** Maps an item index to the key of the item at that index. */
internal class LiveMatchRowKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
