/*
 * Tests PlayerActivity directly, with hand-built intents, against TestServer. Where it can, it
 * watches the server's log of media requests rather than the UI. A custom wait loop idles the main
 * looper in 100 ms steps until a condition holds, with a 10-second limit, so playback and network
 * callbacks get to run.
 */
package com.zalmefen.mudratvtv.ui.player

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalmefen.mudratvtv.TestServer
import com.zalmefen.mudratvtv.data.api.ApiClient
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class PlayerActivityTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Before fun setUp() = TestServer.reset()

    /**
     * Builds a full media URL from the API base, and always sends the same referer.
     */
    private fun play(path: String) = ActivityScenario.launch<PlayerActivity>(
        Intent(ApplicationProvider.getApplicationContext(), PlayerActivity::class.java)
            .putExtra("extra_stream_url", ApiClient.baseUrl.removeSuffix("api/") + path)
            .putExtra("extra_stream_referer", "https://ref.example/"),
    )

    /**
     * Copies the referers of requests for one path while holding the store's monitor, so the read
     * does not interleave with other code that holds that lock.
     */
    private fun requests(path: String) = synchronized(TestServer.store) {
        TestServer.store.mediaRequests.filter { it.path == "/$path" }.map { it.referer }
    }

    /**
     * Each round idles the main looper for 100 ms of virtual time and sleeps 20 ms of real time so
     * server threads progress; throws after 10 s of real time.
     */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun requestsTheStreamWithItsReferer() {
        play("media/wc2.wav")
        await("the stream request") { "https://ref.example/" in requests("media/wc2.wav") }
    }

    @Test
    fun failedStreamShowsRetryWhichRequestsAgain() {
        play("media/none.wav")
        await("Retry") { rule.onAllNodesWithContentDescription("Retry").fetchSemanticsNodes().isNotEmpty() }
        // Counts requests before the click, so the wait below needs at least one new request.
        val before = requests("media/none.wav").size
        rule.onNodeWithContentDescription("Retry").performClick()
        await("a new request") { requests("media/none.wav").size > before }
    }

    @Test
    fun pipEntersPictureInPictureAndBackCloses() {
        val scenario = play("media/wc2.wav")
        rule.onNodeWithContentDescription("PiP").performClick()
        // The PiP click must put the activity in picture-in-picture mode right away.
        scenario.onActivity { assertTrue(it.isInPictureInPictureMode) }
        rule.onNodeWithContentDescription("Back").performClick()
        // Back must finish the activity.
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
