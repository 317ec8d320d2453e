/*
 * Calls the API directly against TestServer, with no UI, to check sign-in, profile reads,
 * highlight paging, status codes and ad counts. Before each test the server data is reset and the
 * app is signed out.
 */
package com.zalmefen.mudratvtv.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalmefen.mudratvtv.TestServer
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.LoginRequest
import com.zalmefen.mudratvtv.data.model.RegisterRequest
import com.zalmefen.mudratvtv.data.repository.AdsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ApiClientTest {
    @Before
    fun setUp() = TestServer.reset()

    @Test
    fun signsInAndReadsHighlights(): Unit = runBlocking {
        TestServer.signIn("viewer@mudratv.test", "viewer123")
        assertEquals("Demo Viewer", ApiClient.api.me().body()?.data?.name)
        val page = ApiClient.api.getHighlights(perPage = 5, page = 1).body()!!.data!!
        assertEquals(5, page.size)
        // Media sits beside the API path: the base URL minus its "api/" suffix, followed by
        // "media/".
        assertTrue(page[0].videoUrl.startsWith(ApiClient.baseUrl.removeSuffix("api/") + "media/"))
    }

    @Test
    fun serverRules(): Unit = runBlocking {
        val api = ApiClient.api
        // No token is set after reset, so the profile call must be refused.
        assertEquals(401, api.me().code())
        assertEquals(401, api.login(LoginRequest("viewer@mudratv.test", "wrong", "TV")).code())
        // Expects a conflict for an upper-case variant of an address already in the data.
        assertEquals(409, api.register(RegisterRequest("Fan", "FAN@mudratv.test", "secret1", "TV")).code())
        // With 5 per page, page 2 holds 3 items and page 3 none, so the data has 8 highlights; a
        // page past the end returns an empty list, not an error.
        assertEquals(3, api.getHighlights(perPage = 5, page = 2).body()!!.data!!.size)
        assertEquals(0, api.getHighlights(perPage = 5, page = 3).body()!!.data!!.size)
        val ads = AdsRepository.fetch()
        assertEquals(listOf(2, 1, 1, 1), listOf(ads.homeSlider, ads.banner1, ads.banner2, ads.matchesBanner).map { it.size })
    }
}
