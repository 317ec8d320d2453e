package com.zalmefen.mudratvtv.ui.auth

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.ApiResponse
import com.zalmefen.mudratvtv.data.model.AuthData
import com.zalmefen.mudratvtv.data.model.Device
import com.zalmefen.mudratvtv.data.model.LoginRequest
import com.zalmefen.mudratvtv.data.model.RegisterRequest
import com.zalmefen.mudratvtv.data.model.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

data class AuthUiState(val busy: Boolean = false, val error: String? = null)

class AuthViewModel(context: Context) : ViewModel() {
    private val prefs = context.getSharedPreferences("mudratv_auth", Context.MODE_PRIVATE)
    private val deviceName = "Android TV " + Build.MODEL

    private val _ui = MutableStateFlow(AuthUiState())
    val ui: StateFlow<AuthUiState> = _ui
    private val _user = MutableStateFlow<User?>(null)
    val user: StateFlow<User?> = _user
    val hasPlan: StateFlow<Boolean> = _user.map { it?.plan != null }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    private val _devices = MutableStateFlow<List<Device>>(emptyList())
    val devices: StateFlow<List<Device>> = _devices

    fun getPersistedToken(): String? = prefs.getString("token", null).also { ApiClient.token = it }

    fun clearError() {
        _ui.value = AuthUiState()
    }

    fun login(email: String, password: String, onSuccess: () -> Unit) =
        signIn(onSuccess, "Wrong e-mail or password.", email, password) {
            ApiClient.api.login(LoginRequest(email.trim(), password, deviceName))
        }

    fun register(name: String, email: String, password: String, onSuccess: () -> Unit) =
        signIn(onSuccess, "Could not create the account.", name, email, password) {
            ApiClient.api.register(RegisterRequest(name.trim(), email.trim(), password, deviceName))
        }

    private fun signIn(
        onSuccess: () -> Unit,
        fallback: String,
        vararg fields: String,
        call: suspend () -> Response<ApiResponse<AuthData>>,
    ) {
        if (_ui.value.busy) return
        if (fields.any { it.isBlank() }) {
            _ui.value = AuthUiState(error = "Please fill in all fields.")
            return
        }
        _ui.value = AuthUiState(busy = true)
        viewModelScope.launch {
            val error = try {
                val response = call()
                val data = response.body()?.data
                if (response.isSuccessful && data != null) {
                    prefs.edit().putString("token", data.token).apply()
                    ApiClient.token = data.token
                    _user.value = data.user
                    null
                } else {
                    response.errorBody()?.string()
                        ?.let { runCatching { JSONObject(it).optString("message") }.getOrNull() }
                        ?.takeIf { it.isNotBlank() } ?: fallback
                }
            } catch (e: Exception) {
                "Cannot reach the server. Please try again."
            }
            _ui.value = AuthUiState(error = error)
            if (error == null) onSuccess()
        }
    }

    suspend fun refreshMe() {
        runCatching { ApiClient.api.me().body()?.data }.getOrNull()?.let { _user.value = it }
    }

    fun loadDevices() {
        viewModelScope.launch {
            runCatching { ApiClient.api.getDevices().body()?.data }.getOrNull()?.let { _devices.value = it }
        }
    }

    fun removeDevice(id: Int) {
        viewModelScope.launch {
            runCatching { ApiClient.api.removeDevice(id) }
            loadDevices()
        }
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            runCatching { ApiClient.api.logout() }
            prefs.edit().remove("token").apply()
            ApiClient.token = null
            _user.value = null
            _devices.value = emptyList()
            onDone()
        }
    }

    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AuthViewModel(context.applicationContext) as T
    }
}
