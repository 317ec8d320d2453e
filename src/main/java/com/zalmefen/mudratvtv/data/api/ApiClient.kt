package com.zalmefen.mudratvtv.data.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {
    /** The server's address: the system property `mudratv.api`, else the stand-in server on this machine. */
    var baseUrl: String = System.getProperty("mudratv.api") ?: "http://127.0.0.1:8787/api/"
        set(value) { field = value; service = null }

    /** The signed-in user's token, sent with every call. */
    @Volatile var token: String? = null

    private var service: ApiService? = null

    val api: ApiService
        get() = service ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor { chain ->
                        val t = token
                        val req = chain.request()
                        chain.proceed(if (t == null) req else req.newBuilder().header("Authorization", "Bearer $t").build())
                    }
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also { service = it }
}
