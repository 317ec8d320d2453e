/*
 * Launches the app signed in with a plan and checks the home feed. Live match cards come before
 * the rest, the visit is recorded as a page view, and both a live card and a highlight start the
 * player with their own media.
 */
package com.zalmefen.mudratvtv.ui.home

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalmefen.mudratvtv.MainActivity
import com.zalmefen.mudratvtv.TestServer
import com.zalmefen.mudratvtv.signInWithPlan
import com.zalmefen.mudratvtv.startedPlayer
import com.zalmefen.mudratvtv.waitFor
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land")
class HomeScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun homeShowsFeedLiveFirstAndHighlightsAndCardsPlay() {
        signInWithPlan()
        ActivityScenario.launch(MainActivity::class.java)
        val hl = "Northbridge FC 2-1 Riverside United"
        listOf(hl, "Lakeview Athletic").forEach { rule.waitFor(it) }
        // Compares left edges in root coordinates: the Hillside Rovers card must sit left of the
        // Lakeview Athletic card.
        val left = { t: String -> rule.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.left }
        assertTrue(left("Hillside Rovers") < left("Lakeview Athletic"))
        assertTrue("home" in TestServer.store.pageViews)

        // Each click must start PlayerActivity; startedPlayer takes that intent, so the second
        // check sees only the highlight's intent.
        rule.onNodeWithText("Hillside Rovers").performClick()
        assertTrue(rule.startedPlayer().getStringExtra("extra_stream_url")!!.endsWith("/media/match2.wav"))
        rule.onNodeWithText(hl).performClick()
        assertTrue(rule.startedPlayer().getStringExtra("extra_stream_url")!!.endsWith("/media/hl1.wav"))
    }
}
