package com.zalmefen.mudratvtv.ui.home

/** Default content type for `items`; always null. */
internal object HomeScreenHomeScreenLambdaLambdaLambdaInlinedItemsDefaultClosure16x9x8x1 : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
