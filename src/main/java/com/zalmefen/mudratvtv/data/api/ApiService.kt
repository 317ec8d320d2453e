package com.zalmefen.mudratvtv.data.api

import com.zalmefen.mudratvtv.data.model.AdItem
import com.zalmefen.mudratvtv.data.model.ApiResponse
import com.zalmefen.mudratvtv.data.model.AppConfig
import com.zalmefen.mudratvtv.data.model.AuthData
import com.zalmefen.mudratvtv.data.model.Device
import com.zalmefen.mudratvtv.data.model.HighlightItem
import com.zalmefen.mudratvtv.data.model.LiveFeedItem
import com.zalmefen.mudratvtv.data.model.LoginRequest
import com.zalmefen.mudratvtv.data.model.PageView
import com.zalmefen.mudratvtv.data.model.RegisterRequest
import com.zalmefen.mudratvtv.data.model.SportikaChannel
import com.zalmefen.mudratvtv.data.model.StreamItem
import com.zalmefen.mudratvtv.data.model.User
import com.zalmefen.mudratvtv.data.model.WcGroup
import com.zalmefen.mudratvtv.data.model.WcMatch
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): Response<ApiResponse<AuthData>>

    @POST("auth/register")
    suspend fun register(@Body body: RegisterRequest): Response<ApiResponse<AuthData>>

    @GET("auth/me")
    suspend fun me(): Response<ApiResponse<User>>

    @POST("auth/logout")
    suspend fun logout(): Response<ApiResponse<Any>>

    @GET("devices")
    suspend fun getDevices(): Response<ApiResponse<List<Device>>>

    @DELETE("devices/{id}")
    suspend fun removeDevice(@Path("id") id: Int): Response<ApiResponse<Any>>

    @GET("config")
    suspend fun getAppConfig(): Response<ApiResponse<AppConfig>>

    @GET("live/fmp")
    suspend fun getFmpLive(@Query("limit") limit: Int): Response<ApiResponse<List<LiveFeedItem>>>

    @GET("live/soco")
    suspend fun getSocoLive(@Query("limit") limit: Int): Response<ApiResponse<List<LiveFeedItem>>>

    @GET("highlights")
    suspend fun getHighlights(@Query("per_page") perPage: Int, @Query("page") page: Int): Response<ApiResponse<List<HighlightItem>>>

    @GET("ads")
    suspend fun getAds(): Response<ApiResponse<List<AdItem>>>

    @GET("livetv/groups")
    suspend fun getLiveTvGroups(): Response<ApiResponse<List<String>>>

    @GET("livetv/streams")
    suspend fun getStreams(@Query("group") group: String?): Response<ApiResponse<List<StreamItem>>>

    @GET("livetv/sportika")
    suspend fun getSportikaChannels(@Query("group") group: String?): Response<ApiResponse<List<SportikaChannel>>>

    @GET("livetv/sportika/{slug}")
    suspend fun getSportikaStream(@Path("slug") slug: String): Response<ApiResponse<StreamItem>>

    @GET("worldcup/groups")
    suspend fun getWcGroups(): Response<ApiResponse<List<WcGroup>>>

    @GET("worldcup/matches")
    suspend fun getWcMatches(): Response<ApiResponse<List<WcMatch>>>

    @POST("analytics/page")
    suspend fun trackPage(@Body body: PageView): Response<ApiResponse<Any>>
}
