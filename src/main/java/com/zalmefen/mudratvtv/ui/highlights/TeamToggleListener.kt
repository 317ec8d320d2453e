/*
 * Applies a checked-state callback to the shared team selection: true adds the team's name, false
 * removes it; repeats change nothing.
 */
package com.zalmefen.mudratvtv.ui.highlights

import androidx.compose.runtime.MutableState

internal class TeamToggleListener(
    private val team: TeamFilter,
    private val selectedTeams: MutableState<Set<String>>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        val current = selectedTeams.value
        selectedTeams.value =
            if (checked) current + team.name else current - team.name
    }
}
