/*
 * Drops one team name from the shared selected set; a name not in the set leaves it unchanged.
 */
package com.zalmefen.mudratvtv.ui.highlights

import androidx.compose.runtime.MutableState

internal class RemoveTeamAction(
    private val teamName: String,
    private val selectedTeams: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        val current = selectedTeams.value
        selectedTeams.value = current - teamName
    }
}
