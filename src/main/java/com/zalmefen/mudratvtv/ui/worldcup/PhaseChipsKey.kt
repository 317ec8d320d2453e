/*
 * Applies key to the item at index; an out-of-range index throws.
 */
package com.zalmefen.mudratvtv.ui.worldcup

class PhaseChipsKey(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
