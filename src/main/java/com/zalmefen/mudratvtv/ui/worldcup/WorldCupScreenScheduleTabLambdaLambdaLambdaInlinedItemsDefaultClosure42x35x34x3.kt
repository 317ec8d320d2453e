package com.zalmefen.mudratvtv.ui.worldcup

class WorldCupScreenScheduleTabLambdaLambdaLambdaInlinedItemsDefaultClosure42x35x34x3(val contentType: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
