/*
 * Drives the World Cup screen end to end under Robolectric on a landscape TV-sized screen: after
 * signing in with a plan and launching MainActivity, it checks that group tables load, switches to
 * the schedule, narrows it to the round of 16, taps Watch and checks the stream URL handed to the
 * player.
 */
package com.zalmefen.mudratvtv.ui.worldcup

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalmefen.mudratvtv.MainActivity
import com.zalmefen.mudratvtv.open
import com.zalmefen.mudratvtv.signInWithPlan
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.startedPlayer
import com.zalmefen.mudratvtv.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land")
class WorldCupScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Returns a boolean instead of asserting, so waitUntil can poll it without an exception on
     * each miss.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun groupsThenR16FilterThenWatch() {
        signInWithPlan("fan@mudratv.test", "fan12345")
        ActivityScenario.launch(MainActivity::class.java)
        rule.open("World Cup")
        rule.waitFor("GROUP A")
        rule.onNodeWithText("GROUP B").assertExists()

        rule.onNodeWithText("Schedule").performClick()
        rule.waitUntil(5_000) { shown("Mexico City") }
        rule.onNodeWithText("R16").performClick()
        // Waiting for Mexico City to vanish confirms the R16 filter took effect before the rows
        // are counted.
        rule.waitUntil(5_000) { !shown("Mexico City") }
        assertEquals(2, rule.onAllNodesWithText("Round of 16").fetchSemanticsNodes().size)
        listOf("Round of 32", "Quarter-final", "Toronto").forEach { rule.onNodeWithText(it).assertDoesNotExist() }

        // onNodeWithText matches the whole text, leading space included, and performClick fails
        // unless exactly one node matches.
        rule.onNodeWithText(" Watch").performClick()
        val started = rule.startedPlayer()
        // The expected URL is the API base with a trailing api/ removed, followed by the media
        // path.
        assertEquals(ApiClient.baseUrl.removeSuffix("api/") + "media/wc2.wav", started.getStringExtra("extra_stream_url"))
    }
}
