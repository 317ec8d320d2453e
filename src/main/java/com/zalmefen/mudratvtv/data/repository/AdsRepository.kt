package com.zalmefen.mudratvtv.data.repository

import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.AdItem

data class Ads(
    val homeSlider: List<AdItem> = emptyList(),
    val banner1: List<AdItem> = emptyList(),
    val banner2: List<AdItem> = emptyList(),
    val matchesBanner: List<AdItem> = emptyList(),
)

object AdsRepository {
    /** All ads by placement; no ads when the call fails. */
    suspend fun fetch(): Ads = try {
        val byPlacement = ApiClient.api.getAds().body()?.data.orEmpty().groupBy { it.placement }
        Ads(
            homeSlider = byPlacement["home_slider"].orEmpty(),
            banner1 = byPlacement["banner1"].orEmpty(),
            banner2 = byPlacement["banner2"].orEmpty(),
            matchesBanner = byPlacement["matches_banner"].orEmpty(),
        )
    } catch (_: Exception) {
        Ads()
    }
}
