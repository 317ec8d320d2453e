package com.zalmefen.mudratvtv.ui.worldcup

object WorldCupScreenScheduleTabLambdaLambdaLambdaInlinedItemsDefaultClosure42x41x40x1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
