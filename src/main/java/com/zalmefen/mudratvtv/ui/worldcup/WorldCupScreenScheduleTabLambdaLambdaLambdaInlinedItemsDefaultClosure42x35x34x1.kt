package com.zalmefen.mudratvtv.ui.worldcup

object WorldCupScreenScheduleTabLambdaLambdaLambdaInlinedItemsDefaultClosure42x35x34x1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
