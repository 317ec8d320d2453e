package com.zalmefen.mudratvtv.ui.highlights

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * Same index rule as ItemKeyAt: out-of-range indexes throw, nothing is clamped.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
