/*
 * Opens Live TV signed in with a plan. A card for the app's own channel starts the player with a
 * referer and a license. After the News group is picked, a Sportika card plays the URL the API
 * returns for it.
 */
package com.zalmefen.mudratvtv.ui.livetv

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalmefen.mudratvtv.MainActivity
import com.zalmefen.mudratvtv.click
import com.zalmefen.mudratvtv.open
import com.zalmefen.mudratvtv.signInWithPlan
import com.zalmefen.mudratvtv.startedPlayer
import com.zalmefen.mudratvtv.data.api.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land")
class LiveTVScreenTest {
    /**
     * Runs before the rule launches MainActivity, so the app starts signed in with a plan.
     */
    init { signInWithPlan() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun groupFiltersChannelsAndBothCardKindsPlay() {
        rule.open("Live TV")
        rule.click("Sport Two")
        val own = rule.startedPlayer()
        assertTrue(own.getStringExtra("extra_stream_url")!!.endsWith("/media/tv2.wav"))
        assertEquals("https://sporttwo.example/", own.getStringExtra("extra_stream_referer"))
        // The license is passed as a data URI, not as a network address.
        assertTrue(own.getStringExtra("extra_stream_license")!!.startsWith("data:"))

        rule.click("News")
        rule.click("Sportika News")
        // Only News channels remain after the group filter.
        rule.onAllNodesWithText("Sport One").assertCountEquals(0)
        rule.onAllNodesWithText("Sportika 1").assertCountEquals(0)
        // Asks the API for the same stream, so the intent must carry exactly that URL.
        val url = runBlocking { ApiClient.api.getSportikaStream("sportika-news").body()!!.data!!.streamUrl }
        assertEquals(url, rule.startedPlayer().getStringExtra("extra_stream_url"))
    }
}
