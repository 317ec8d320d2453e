/*
 * Flips one team in the shared selection from the checked state captured at creation: true removes
 * its name, false adds it.
 */
package com.zalmefen.mudratvtv.ui.highlights

import androidx.compose.runtime.MutableState

internal class ToggleTeamAction(
    private val checked: Boolean,
    private val team: TeamFilter,
    private val selectedTeams: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        val current = selectedTeams.value
        selectedTeams.value =
            if (checked) current - team.name else current + team.name
    }
}
