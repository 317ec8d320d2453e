/*
 * Applies contentType to the item at index; an out-of-range index throws.
 */
package com.zalmefen.mudratvtv.ui.worldcup

class PhaseChipsContentType(val contentType: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
