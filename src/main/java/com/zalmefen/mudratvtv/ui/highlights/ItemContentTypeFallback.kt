package com.zalmefen.mudratvtv.ui.highlights

// Default content type for list items: none.
private object ItemContentTypeFallback : (Any?) -> Any? {
    /**
     * Returns null for every item, whatever its value.
     */
    override fun invoke(it: Any?): Any? = null
}
