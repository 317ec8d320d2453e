package com.zalmefen.mudratvtv.ui.livetv

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalmefen.mudratvtv.MainActivity
import com.zalmefen.mudratvtv.TestServer
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.ui.player.PlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

internal fun signInWithPlan() {
    TestServer.reset()
    TestServer.grantPlan("viewer@mudratv.test")
    TestServer.signIn("viewer@mudratv.test", "viewer123")
}

internal fun ComposeTestRule.waitFor(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

internal fun ComposeTestRule.click(text: String) {
    waitFor(text)
    onNodeWithText(text).performClick()
}

/** Opens a section of the sidebar, whose labels hide while the content has focus. */
internal fun ComposeTestRule.open(section: String) {
    waitUntil(10_000) { onAllNodesWithContentDescription(section).fetchSemanticsNodes().isNotEmpty() }
    onNodeWithContentDescription(section).performClick()
}

internal fun ComposeTestRule.startedPlayer(): Intent {
    var intent: Intent? = null
    // waitForIdle runs the main looper, where the app's network answers come back.
    waitUntil(10_000) { waitForIdle(); shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
    assertEquals(PlayerActivity::class.java.name, intent!!.component!!.className)
    return intent!!
}

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land")
class LiveTVScreenTest {
    init { signInWithPlan() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun groupFiltersChannelsAndBothCardKindsPlay() {
        rule.open("Live TV")
        rule.click("Sport Two")
        val own = rule.startedPlayer()
        assertTrue(own.getStringExtra("extra_stream_url")!!.endsWith("/media/tv2.wav"))
        assertEquals("https://sporttwo.example/", own.getStringExtra("extra_stream_referer"))
        assertTrue(own.getStringExtra("extra_stream_license")!!.startsWith("data:"))

        rule.click("News")
        rule.click("Sportika News")
        rule.onAllNodesWithText("Sport One").assertCountEquals(0)
        rule.onAllNodesWithText("Sportika 1").assertCountEquals(0)
        val url = runBlocking { ApiClient.api.getSportikaStream("sportika-news").body()!!.data!!.streamUrl }
        assertEquals(url, rule.startedPlayer().getStringExtra("extra_stream_url"))
    }
}
