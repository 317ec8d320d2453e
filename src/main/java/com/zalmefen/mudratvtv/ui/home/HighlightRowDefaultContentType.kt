package com.zalmefen.mudratvtv.ui.home

/** Default content type for `items`; always null. */
internal object HighlightRowDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
