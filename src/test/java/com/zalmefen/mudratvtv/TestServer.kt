/*
 * Test helper that keeps one in-process server for the whole JVM and offers calls to reset its
 * data, give an account a plan and sign in through the app's own ApiClient. reset points ApiClient
 * at the server and clears every saved token, so it must run before an activity starts. signIn
 * keeps the token both in ApiClient and in the app's preferences.
 */
package com.zalmefen.mudratvtv

import android.content.Context
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.LoginRequest
import com.zalmefen.mudratvtv.stub.StandInServer
import com.zalmefen.mudratvtv.stub.Store
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The stand-in server (stubs/server) in the tests' JVM, with the app's ApiClient pointed at it. */
object TestServer {
    /**
     * Lazy, so the server starts on first use and the same instance serves every later test in
     * this JVM.
     */
    private val server by lazy { StandInServer(File("stubs/server/data.json")).start() }

    val store: Store get() = server.store

    /** Reloads the server's data and signs the app out. */
    fun reset() {
        server.reset()
        ApiClient.baseUrl = server.baseUrl
        ApiClient.token = null
        prefs().edit().clear().commit()
    }

    fun grantPlan(email: String) {
        // Throws when no account has that e-mail.
        store.account(email)!!.plan = "premium"
    }

    fun signIn(email: String, password: String): String {
        val res = runBlocking { ApiClient.api.login(LoginRequest(email, password, deviceName = "Robolectric")) }
        // Fails with the HTTP code when the response carries no token, for example code 401 for a
        // wrong password.
        val token = checkNotNull(res.body()?.data?.token) { "sign-in failed: ${res.code()}" }
        ApiClient.token = token
        prefs().edit().putString("token", token).commit()
        return token
    }

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("mudratv_auth", Context.MODE_PRIVATE)
}
