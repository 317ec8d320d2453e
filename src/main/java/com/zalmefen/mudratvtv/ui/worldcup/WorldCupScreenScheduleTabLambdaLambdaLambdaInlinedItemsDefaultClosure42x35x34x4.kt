package com.zalmefen.mudratvtv.ui.worldcup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.zalmefen.mudratvtv.data.model.MatchPhase

class WorldCupScreenScheduleTabLambdaLambdaLambdaInlinedItemsDefaultClosure42x35x34x4(
    val items: List<MatchPhase?>,
    val phaseFilter: MatchPhase?,
    val vm: WorldCupViewModel,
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
        val phase: MatchPhase? = items[index]
        composer.startReplaceGroup(-1045616344)
        sourceInformation(composer, "CN(phase)*218@9727L28,215@9579L195:WorldCupScreen.kt#iz9k9j")
        val label = phase?.label ?: "All"
        val selected = phaseFilter == phase
        // Click handler is remembered per view model and phase
        sourceInformationMarkerStart(composer, -1557745644, "CC(remember):WorldCupScreen.kt#9igjgp")
        val invalid = composer.changedInstance(vm) or composer.changed(phase?.ordinal ?: -1)
        var remembered = composer.rememberedValue()
        if (invalid || remembered === Composer.Empty) {
            remembered = PhaseFilterAction(vm, phase)
            composer.updateRememberedValue(remembered)
        }
        val onClick = remembered as () -> Unit
        sourceInformationMarkerEnd(composer)
        TvWcChip(label, selected, onClick, composer, 0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
