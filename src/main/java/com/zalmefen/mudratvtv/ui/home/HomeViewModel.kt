/*
 * Loads the home screen's data when the view model is created and exposes it through read-only
 * state flows backed by private mutable ones. Construction records a "home" page view. One
 * coroutine in the view model scope then fetches live matches, featured highlights and ad
 * placements side by side, and each fetch writes its own flows. Failures in the match and
 * highlight fetches are swallowed, so those flows keep their earlier values.
 */
package com.zalmefen.mudratvtv.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.AdItem
import com.zalmefen.mudratvtv.data.model.HighlightItem
import com.zalmefen.mudratvtv.data.model.LiveMatch
import com.zalmefen.mudratvtv.data.repository.AdsRepository
import com.zalmefen.mudratvtv.data.repository.AnalyticsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    // ── FMP Live matches ──────────────────────────────────────────────────────
    private val _fmpMatches = MutableStateFlow<List<LiveMatch>>(emptyList())
    val fmpMatches: StateFlow<List<LiveMatch>> = _fmpMatches.asStateFlow()

    /**
     * Starts true so observers see a loading state before the first request begins; loadFmpLive
     * clears it however the request ends.
     */
    private val _fmpLoading = MutableStateFlow(true)
    val fmpLoading: StateFlow<Boolean> = _fmpLoading.asStateFlow()

    // ── Featured Highlights ──────────────────────────────────────────────────
    private val _featuredHighlights = MutableStateFlow<List<HighlightItem>>(emptyList())
    val featuredHighlights: StateFlow<List<HighlightItem>> = _featuredHighlights.asStateFlow()

    // ── Ads / Banners ─────────────────────────────────────────────────────────
    private val _homeSlider = MutableStateFlow<List<AdItem>>(emptyList())
    val homeSlider: StateFlow<List<AdItem>> = _homeSlider.asStateFlow()

    private val _banner1 = MutableStateFlow<List<AdItem>>(emptyList())
    val banner1: StateFlow<List<AdItem>> = _banner1.asStateFlow()

    private val _banner2 = MutableStateFlow<List<AdItem>>(emptyList())
    val banner2: StateFlow<List<AdItem>> = _banner2.asStateFlow()

    init {
        AnalyticsRepository.trackPage("home")
        viewModelScope.launch {
            // Fetch all three concurrently
            val fmpJob   = async { loadFmpLive() }
            val hlJob    = async { loadFeaturedHighlights() }
            val adsJob   = async {
                val res = AdsRepository.fetch()
                _homeSlider.value  = res.homeSlider
                _banner1.value     = res.banner1
                _banner2.value     = res.banner2
            }
            fmpJob.await()
            hlJob.await()
            adsJob.await()
        }
    }

    private suspend fun loadFeaturedHighlights() {
        try {
            val res = ApiClient.api.getHighlights(perPage = 10, page = 1)
            if (res.isSuccessful) {
                // A null body becomes an empty list, which replaces any earlier highlights; a
                // non-success response leaves the flow unchanged.
                val items = res.body()?.data ?: emptyList()
                _featuredHighlights.value = items
            }
        } catch (_: Exception) {}
    }

    private suspend fun loadFmpLive() {
        _fmpLoading.value = true
        try {
            val res = ApiClient.api.getFmpLive(limit = 20)
            // Live matches sort first because compareByDescending on a Boolean ranks true above
            // false: a live 21:00 match precedes a scheduled 18:00 one, and ties sort by the
            // earlier matchDatetime.
            if (res.isSuccessful) {
                // Live matches first, then by start time
                _fmpMatches.value = (res.body()?.data ?: emptyList())
                    .map { it.toLiveMatch() }
                    .sortedWith(
                        compareByDescending<LiveMatch> { it.isLive }
                            .thenBy { it.matchDatetime }
                    )
            }
        } catch (_: Exception) {
        } finally {
            // Clearing the flag in finally covers success, error responses and thrown exceptions
            // alike.
            _fmpLoading.value = false
        }
    }
}
