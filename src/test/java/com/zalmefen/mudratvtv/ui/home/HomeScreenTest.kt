package com.zalmefen.mudratvtv.ui.home

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalmefen.mudratvtv.MainActivity
import com.zalmefen.mudratvtv.TestServer
import com.zalmefen.mudratvtv.signInWithPlan
import com.zalmefen.mudratvtv.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land")
class HomeScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        .also { assertEquals(PlayerActivity::class.java.name, it.component?.className) }

    @Test
    fun homeShowsFeedLiveFirstAndHighlightsAndCardsPlay() {
        signInWithPlan()
        ActivityScenario.launch(MainActivity::class.java)
        val hl = "Northbridge FC 2-1 Riverside United"
        rule.waitUntil(10_000) { listOf(hl, "Lakeview Athletic").all { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }
        val left = { t: String -> rule.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.left }
        assertTrue(left("Hillside Rovers") < left("Lakeview Athletic"))
        assertTrue("home" in TestServer.store.pageViews)

        rule.onNodeWithText("Hillside Rovers").performClick()
        assertTrue(started().getStringExtra("extra_stream_url")!!.endsWith("/media/match2.wav"))
        rule.onNodeWithText(hl).performClick()
        assertTrue(started().getStringExtra("extra_stream_url")!!.endsWith("/media/hl1.wav"))
    }
}
