/*
 * A function that ignores its argument and always returns null.
 */
package com.zalmefen.mudratvtv.ui.highlights

object NullItemKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
