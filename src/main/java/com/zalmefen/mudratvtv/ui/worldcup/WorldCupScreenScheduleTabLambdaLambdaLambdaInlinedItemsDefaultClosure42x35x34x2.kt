package com.zalmefen.mudratvtv.ui.worldcup

class WorldCupScreenScheduleTabLambdaLambdaLambdaInlinedItemsDefaultClosure42x35x34x2(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
