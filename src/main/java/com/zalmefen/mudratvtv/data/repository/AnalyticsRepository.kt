package com.zalmefen.mudratvtv.data.repository

import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.PageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object AnalyticsRepository {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Reports a page view; a failure is dropped and never reaches the screen. */
    fun trackPage(page: String) {
        scope.launch {
            try { ApiClient.api.trackPage(PageView(page)) } catch (_: Exception) {}
        }
    }
}
