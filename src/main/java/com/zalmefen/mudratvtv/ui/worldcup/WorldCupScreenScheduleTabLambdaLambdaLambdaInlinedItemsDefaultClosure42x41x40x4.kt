package com.zalmefen.mudratvtv.ui.worldcup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.zalmefen.mudratvtv.data.model.WcMatch

class WorldCupScreenScheduleTabLambdaLambdaLambdaInlinedItemsDefaultClosure42x41x40x4(
    val items: List<WcMatch>,
    val teamMap: Map<String, Team>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        val match = items[index]
        composer.startReplaceGroup(-466030617)
        sourceInformation(composer, "CN(match)*243@10846L27:WorldCupScreen.kt#iz9k9j")
        TvMatchCard(match, teamMap, composer, WcMatch.`$stable`)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
