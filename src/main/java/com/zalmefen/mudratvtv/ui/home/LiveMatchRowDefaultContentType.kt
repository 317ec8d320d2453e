package com.zalmefen.mudratvtv.ui.home

/** Default content type for `items`; always null. */
internal object LiveMatchRowDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
