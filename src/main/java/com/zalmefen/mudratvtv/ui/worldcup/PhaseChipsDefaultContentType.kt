/*
 * Content type function that returns null for every item it gets.
 */
package com.zalmefen.mudratvtv.ui.worldcup

object PhaseChipsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
