package com.zalmefen.mudratvtv.ui.home

/** Default content type for `items`; always null. */
internal object HomeScreenHomeScreenLambdaLambdaLambdaInlinedItemsDefaultClosure16x15x14x1 : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
