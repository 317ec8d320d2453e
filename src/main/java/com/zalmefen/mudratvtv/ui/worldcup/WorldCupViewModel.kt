/*
 * Loads World Cup groups and matches into one state flow for the UI and holds the selected phase
 * filter. Construction starts a load at once, and each load resets the state to Loading first.
 * Both requests run one after the other in viewModelScope.
 */
package com.zalmefen.mudratvtv.ui.worldcup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.MatchPhase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WorldCupViewModel : ViewModel() {
    private val _state = MutableStateFlow<WcState>(WcState.Loading)
    val state: StateFlow<WcState> = _state.asStateFlow()

    private val _phaseFilter = MutableStateFlow<MatchPhase?>(null)
    val phaseFilter: StateFlow<MatchPhase?> = _phaseFilter.asStateFlow()

    val groupFilter: StateFlow<String?> = MutableStateFlow<String?>(null).asStateFlow()

    init { load() }

    fun load() {
        _state.value = WcState.Loading
        viewModelScope.launch {
            _state.value = try {
                val gr = ApiClient.api.getWcGroups()
                val mr = ApiClient.api.getWcMatches()
                val groups = gr.body()?.data
                val matches = mr.body()?.data
                // Success needs both responses successful and both data fields non-null; a 200
                // response with null data still falls to the error branch.
                if (gr.isSuccessful && mr.isSuccessful && groups != null && matches != null) {
                    WcState.Success(groups, matches, groups.flatMap { it.teams }.associateBy { it.name })
                } else {
                    // Groups 200 and matches 503 give "HTTP 503"; two successes with missing data
                    // give "HTTP 200".
                    WcState.Error("HTTP ${if (gr.isSuccessful) mr.code() else gr.code()}")
                }
            } catch (e: Exception) {
                WcState.Error(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    fun setPhaseFilter(phase: MatchPhase?) {
        _phaseFilter.value = phase
    }
}
