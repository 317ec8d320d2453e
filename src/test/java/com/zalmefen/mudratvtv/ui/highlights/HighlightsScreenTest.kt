/*
 * Highlights screen tests, run signed in with a plan against TestServer. One filters by team,
 * clears the filter through its chip and plays a highlight; the other makes the load fail and then
 * retries.
 */
package com.zalmefen.mudratvtv.ui.highlights

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonPrimitive
import com.zalmefen.mudratvtv.MainActivity
import com.zalmefen.mudratvtv.TestServer
import com.zalmefen.mudratvtv.click
import com.zalmefen.mudratvtv.open
import com.zalmefen.mudratvtv.signInWithPlan
import com.zalmefen.mudratvtv.startedPlayer
import com.zalmefen.mudratvtv.waitFor
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * A highlight without Hillside Rovers, used to tell whether the filter is active.
 */
private const val OTHER = "Northbridge FC 2-1 Riverside United"

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land")
class HighlightsScreenTest {
    /**
     * Runs in the constructor, before the rule launches MainActivity, so the app starts signed in.
     */
    init { signInWithPlan() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun teamFilterKeepsItsHighlightsAndItsChipBringsBackTheRest() {
        rule.open("Highlights")
        rule.click("Filter by Team")
        rule.click("Hillside Rovers")
        rule.click("Done")
        rule.waitFor("Riverside United 4-0 Hillside Rovers")
        rule.onAllNodesWithText(OTHER).assertCountEquals(0)
        // Clicking the selected team's chip clears the filter, bringing OTHER back.
        rule.click("Hillside Rovers")
        rule.waitFor(OTHER)
        rule.click("Lakeview Athletic 3-1 Northbridge FC")
        assertTrue(rule.startedPlayer().getStringExtra("extra_stream_url")!!.endsWith("/media/hl3.wav"))
    }

    @Test
    fun retryAfterAFailedLoadLoads() {
        val data = TestServer.store.data
        val highlights = data.remove("highlights")
        // Replaces the highlights data with a bare number, which makes the screen's load fail and
        // show Retry.
        data.add("highlights", JsonPrimitive(0))
        rule.open("Highlights")
        rule.waitFor("Retry")
        // Puts the original data back before Retry, so the second load succeeds.
        data.add("highlights", highlights)
        rule.click("Retry")
        rule.waitFor(OTHER)
    }
}
