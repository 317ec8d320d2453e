/*
 * Loads two live match feeds and a matches ad banner concurrently, each into its own StateFlow
 * that the UI observes. Each feed starts as Loading and ends as Success or Error, with no
 * automatic retry. Nothing loads until loadAll is called, and calling it again relaunches all
 * three requests.
 */
package com.zalmefen.mudratvtv.ui.livematches

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.AdItem
import com.zalmefen.mudratvtv.data.model.ApiResponse
import com.zalmefen.mudratvtv.data.model.LiveFeedItem
import com.zalmefen.mudratvtv.data.model.LiveMatch
import com.zalmefen.mudratvtv.data.repository.AdsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.Response

sealed class MatchListState {
    object Loading : MatchListState()
    data class Error(val message: String) : MatchListState()
    data class Success(val matches: List<LiveMatch>) : MatchListState()
}

class LiveMatchesViewModel : ViewModel() {
    private val _fmpState = MutableStateFlow<MatchListState>(MatchListState.Loading)
    val fmpState: StateFlow<MatchListState> = _fmpState

    private val _socoState = MutableStateFlow<MatchListState>(MatchListState.Loading)
    val socoState: StateFlow<MatchListState> = _socoState

    private val _adBanner = MutableStateFlow<List<AdItem>>(emptyList())
    val adBanner: StateFlow<List<AdItem>> = _adBanner

    fun loadAll() {
        load(_fmpState) { ApiClient.api.getFmpLive(limit = 50) }
        load(_socoState) { ApiClient.api.getSocoLive(limit = 50) }
        viewModelScope.launch { _adBanner.value = AdsRepository.fetch().matchesBanner }
    }

    /**
     * An HTTP failure becomes an Error carrying the status code, and a thrown exception becomes an
     * Error with its message. A missing body or data gives Success with an empty list. Requests
     * run in viewModelScope, so they end when the ViewModel is cleared.
     */
    private fun load(
        state: MutableStateFlow<MatchListState>,
        call: suspend () -> Response<ApiResponse<List<LiveFeedItem>>>,
    ) {
        viewModelScope.launch {
            state.value = try {
                val res = call()
                if (res.isSuccessful) MatchListState.Success(res.body()?.data.orEmpty().map { it.toLiveMatch() })
                else MatchListState.Error("Could not load matches (${res.code()})")
            } catch (e: Exception) {
                MatchListState.Error(e.message ?: "Could not load matches")
            }
        }
    }
}
