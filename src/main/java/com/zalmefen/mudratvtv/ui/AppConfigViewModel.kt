package com.zalmefen.mudratvtv.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

sealed class AppConfigState {
    object Loading : AppConfigState()
    data class Ready(val config: AppConfig, val needsUpdate: Boolean) : AppConfigState()
    data class Failed(val message: String) : AppConfigState()
}

class AppConfigViewModel(application: Application) : AndroidViewModel(application) {
    private val _state = MutableStateFlow<AppConfigState>(AppConfigState.Loading)
    val state: StateFlow<AppConfigState> = _state

    init {
        viewModelScope.launch {
            _state.value = try {
                val response = ApiClient.api.getAppConfig()
                val config = response.body()?.data
                if (response.isSuccessful && config != null) {
                    val own = application.packageManager.getPackageInfo(application.packageName, 0).versionName
                    AppConfigState.Ready(config, isNewer(config.tvAppVersion, own))
                } else {
                    AppConfigState.Failed("HTTP ${response.code()}")
                }
            } catch (e: Exception) {
                AppConfigState.Failed(e.message ?: e.toString())
            }
        }
    }
}

private fun isNewer(server: String?, own: String?): Boolean {
    val a = versionParts(server)
    val b = versionParts(own)
    for (i in 0 until maxOf(a.size, b.size)) {
        val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
        if (d != 0) return d > 0
    }
    return false
}

private fun versionParts(v: String?): List<Int> = v.orEmpty().split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
