package com.zalmefen.mudratvtv.data.model

/** Every answer of the server: `data` on success, `message` on failure. */
data class ApiResponse<T>(val data: T? = null, val message: String? = null)

data class AppConfig(val tvAppVersion: String?, val tvAppUrl: String?)

data class LoginRequest(val email: String, val password: String, val deviceName: String)
data class RegisterRequest(val name: String, val email: String, val password: String, val deviceName: String)
data class AuthData(val token: String, val user: User)
data class User(val id: Int, val name: String, val email: String, val plan: String? = null)
data class Device(val id: Int, val name: String, val current: Boolean = false, val lastActive: String? = null)

data class HighlightItem(
    val id: Int,
    val title: String,
    val homeTeam: String,
    val awayTeam: String,
    val homeLogo: String? = null,
    val awayLogo: String? = null,
    val thumbnail: String? = null,
    val videoUrl: String,
    val league: String? = null,
    val date: String? = null,
)

data class AdItem(val id: Int, val placement: String, val imageUrl: String, val link: String? = null)

data class StreamItem(
    val id: Int,
    val name: String,
    val logo: String? = null,
    val group: String,
    val streamUrl: String,
    val referer: String? = null,
    /** ClearKey licence as a `data:` URI, for protected streams. */
    val licenseUri: String? = null,
)

data class SportikaChannel(val slug: String, val name: String, val logo: String? = null, val group: String)

data class PageView(val page: String)
