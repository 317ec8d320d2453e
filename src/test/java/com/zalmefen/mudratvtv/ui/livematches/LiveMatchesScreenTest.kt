/*
 * Opens Matches as the fan account with a plan. It checks that the SocoLive tab replaces the
 * default list, that a match with several servers lets the user pick one, and that a one-server
 * match plays at once, each with its own referer.
 */
package com.zalmefen.mudratvtv.ui.livematches

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalmefen.mudratvtv.MainActivity
import com.zalmefen.mudratvtv.open
import com.zalmefen.mudratvtv.signInWithPlan
import com.zalmefen.mudratvtv.startedPlayer
import com.zalmefen.mudratvtv.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land")
class LiveMatchesScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Checks the next started player intent by its media path suffix and its exact referer.
     */
    private fun started(url: String, referer: String) {
        val intent = rule.startedPlayer()
        assertTrue(intent.getStringExtra("extra_stream_url")!!.endsWith(url))
        assertEquals(referer, intent.getStringExtra("extra_stream_referer"))
    }

    @Test
    fun socoTabPickerAndOneServerMatchPlay() {
        signInWithPlan("fan@mudratv.test", "fan12345")
        ActivityScenario.launch(MainActivity::class.java)
        rule.open("Matches")
        rule.waitFor("LIVE 57'")
        rule.onNodeWithText("SocoLive").performClick()
        rule.waitFor("LIVE 71'")
        // The default tab's 57' match must be gone after switching.
        assertTrue(rule.onAllNodesWithText("LIVE 57'").fetchSemanticsNodes().isEmpty())

        rule.onNodeWithText("LIVE 71'").performClick()
        // Picks the second server from the picker that the match click opened.
        rule.onNodeWithText("Soco B").performClick()
        started("/media/soco1b.wav", "https://soco-b.example/")
        // No picker step here: the click starts the player directly.
        rule.onNodeWithText("LIVE 33'").performClick()
        started("/media/soco3.wav", "https://soco-a.example/")
    }
}
