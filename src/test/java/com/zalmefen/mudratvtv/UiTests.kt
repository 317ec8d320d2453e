package com.zalmefen.mudratvtv

import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalmefen.mudratvtv.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts signed out, then signs an account in with a plan that test code gives it. */
internal fun signInWithPlan(email: String = "viewer@mudratv.test", password: String = "viewer123") {
    TestServer.reset()
    TestServer.grantPlan(email)
    TestServer.signIn(email, password)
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
