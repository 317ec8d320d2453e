/*
 * Binds a phase choice into a no-argument callback that sets the view model's filter.
 */
package com.zalmefen.mudratvtv.ui.worldcup

import com.zalmefen.mudratvtv.data.model.MatchPhase

internal class PhaseFilterAction(val vm: WorldCupViewModel, val phase: MatchPhase?) : () -> Unit {
    override fun invoke() {
        // A null phase is forwarded as is.
        vm.setPhaseFilter(phase)
    }
}
