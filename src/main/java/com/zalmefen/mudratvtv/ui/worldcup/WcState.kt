/*
 * Describes the World Cup screen as exactly one of: loading, an error message, or loaded data.
 */
package com.zalmefen.mudratvtv.ui.worldcup

import com.zalmefen.mudratvtv.data.model.WcGroup
import com.zalmefen.mudratvtv.data.model.WcMatch
import com.zalmefen.mudratvtv.data.model.WcTeam

/**
 * Because the class is sealed, a when over WcState can cover every case without an else branch.
 */
sealed class WcState {
    object Loading : WcState()
    data class Error(val message: String) : WcState()
    data class Success(
        val groups: List<WcGroup>,
        val matches: List<WcMatch>,
        val teamMap: Map<String, WcTeam>
    ) : WcState()
}
