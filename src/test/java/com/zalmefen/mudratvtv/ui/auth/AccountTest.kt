/*
 * Account tests that launch MainActivity against TestServer and drive it through login,
 * registration, the update check, plan gating, the sidebar and the profile. Each test starts from
 * reset server data and a signed-out app. start() closes any previous activity and launches a new
 * one, so a test can check what survives a restart. has and await also accept content
 * descriptions, so they match sidebar entries shown only as icons.
 */
package com.zalmefen.mudratvtv.ui.auth

import android.app.DownloadManager
import android.os.Environment
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.zalmefen.mudratvtv.MainActivity
import com.zalmefen.mudratvtv.TestServer
import com.zalmefen.mudratvtv.data.api.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land")
class AccountTest {
    /**
     * Empty rule, because activities are launched by hand, after a test has changed server data.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before fun setUp() = TestServer.reset()

    private fun start() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }
    /**
     * Substring match, so "Robolectric" counts every device row whose name contains it.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    private fun has(text: String) = count(text) > 0 || rule.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()
    private fun await(text: String) = rule.waitUntil(10_000) { has(text) }
    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    /**
     * onFirst avoids the single-node check failing when more than one node carries the label.
     */
    private fun nav(label: String) = rule.onAllNodesWithContentDescription(label).onFirst().performClick()
    /**
     * Mode 0 is MODE_PRIVATE; reads the file and key that TestServer.signIn writes.
     */
    private fun token() = app.getSharedPreferences("mudratv_auth", 0).getString("token", null)
    private fun signIn() = TestServer.signIn("viewer@mudratv.test", "viewer123")

    @Test
    fun sameVersionShowsLoginAndRegisteringLandsOnMainAndStaysSignedIn() {
        // Sets the server's TV app version to the installed versionName; the test then expects the
        // login screen and no update prompt.
        TestServer.store.tvAppVersion = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        start(); await("Sign In")
        click("Create an account"); await("Create Account")
        rule.onNodeWithText("Name").performTextInput("New Viewer")
        rule.onNodeWithText("Email").performTextInput("new@mudratv.test")
        rule.onNodeWithText("Password").performTextInput("secret12")
        click("Register"); await("No Active Plan")
        // Registration must reach the main screen, store a token and create the account on the
        // server.
        assertTrue(has("Home") && token() != null && TestServer.store.account("new@mudratv.test") != null)
        // The relaunch checks that the token persisted and the app skips the login screen.
        start(); await("No Active Plan")
        assertFalse(has("Sign In"))
    }

    @Test
    fun signInRejectsBlankAndWrongPasswordThenLandsOnMain() {
        start(); await("Sign In")
        click("Sign In"); await("Please fill in all fields.")
        rule.onNodeWithText("Email").performTextInput("viewer@mudratv.test")
        rule.onNodeWithText("Password").performTextInput("wrong")
        click("Sign In"); await("Wrong e-mail or password")
        // After a wrong password nothing is stored: no local token and no device on the server.
        assertTrue(has("Welcome Back") && token() == null && TestServer.store.devices.isEmpty())
        rule.onNodeWithText("Password").performTextReplacement("viewer123")
        click("Sign In"); await("No Active Plan")
        // The single device the server recorded must carry the token the app saved.
        assertEquals(TestServer.store.devices.single().token, token())
    }

    @Test
    fun failedConfigLoadEndsSplash() {
        // Points the client at an address the test expects to fail, so the config request errors
        // and the splash must still give way to Sign In.
        ApiClient.baseUrl = "http://127.0.0.1:9/api/"
        start(); await("Sign In")
    }

    @Test
    fun newerVersionDownloadsUpdateAndRejectsInvalidApk() {
        // A version above the installed one must bring up the update screen, which shows it
        // prefixed with "v".
        TestServer.store.tvAppVersion = "99.0.1"
        start(); await("Update Required")
        assertTrue(has("v99.0.1"))
        click("Download Update")
        val dm = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The shadow DownloadManager only records the enqueued request, so the test downloads the
        // file itself and marks the request successful.
        rule.waitUntil(10_000) { dm.requestCount == 1 }
        val request = shadowOf(dm.getRequest(0))
        val url = request.uri.toString()
        // The download URL is the server root, the part of the base before "/api/", joined with
        // the store's tvAppUrl path.
        assertEquals(ApiClient.baseUrl.substringBefore("/api/") + TestServer.store.tvAppUrl, url)
        val file = File(request.destination.path!!)
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mudratvtv_update.apk"), file)
        // Writes whatever the server serves at that URL to the expected path, which the app must
        // then reject as not a valid APK.
        file.apply { parentFile!!.mkdirs() }.writeBytes(URL(url).readBytes())
        request.status = DownloadManager.STATUS_SUCCESSFUL
        await("Retry Download")
        assertTrue(has("not a valid APK"))
    }

    @Test
    fun noPlanShowsNoPlanScreenAndPlanOpensEverySection() {
        signIn()
        start(); await("No Active Plan")
        val sections = listOf("Home", "Live TV", "Matches", "Highlights", "World Cup")
        // Without a plan every section shows the no-plan screen; the section name is the assertion
        // message.
        sections.forEach { nav(it); rule.waitForIdle(); assertTrue(it, has("No Active Plan")) }
        nav("Profile"); await("Demo Viewer")
        // Profile stays reachable without a plan and shows "Plan: none".
        assertTrue(has("Plan: none") && !has("No Active Plan"))
        TestServer.grantPlan("viewer@mudratv.test")
        // The plan is granted on the server and the activity relaunched before the sections are
        // checked again.
        start(); await("Home")
        rule.waitUntil(10_000) { !has("No Active Plan") }
        val shows = listOf("Live Matches", "Sports", "SocoLive", "Filter by Team", "FIFA WORLD CUP 2026")
        // Pairs each section with a text only its content shows, for example Live TV with
        // "Sports".
        sections.zip(shows).forEach { (it, text) -> nav(it); await(text); assertFalse(it, has("No Active Plan")) }
        nav("Profile"); await("Plan: premium")
    }

    @Test
    fun focusedSidebarShowsEachIconBesideItsLabel() {
        signIn()
        // Non-touch mode, as with a TV remote, so the focus-driven sidebar layout applies.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        start(); await("No Active Plan")
        listOf("Home", "Live TV", "Matches", "Highlights", "World Cup", "Profile").forEach {
            rule.onNodeWithText(it, useUnmergedTree = true).assertIsDisplayed()
            rule.onNodeWithContentDescription(it, useUnmergedTree = true).assertIsDisplayed()
        }
    }

    @Test
    fun profileRemovesOtherDeviceAndLogsOut() {
        // Two sign-ins create two device sessions named Robolectric; the second token is the one
        // the app keeps.
        signIn()
        val mine = signIn()
        start(); await("Home")
        // Both rows must show; the current device has no remove button, so exactly one "Remove
        // device" icon exists.
        nav("Profile"); rule.waitUntil(10_000) { count("Robolectric") == 2 }
        assertEquals(1, count("This device"))
        rule.onNodeWithContentDescription("Remove device").performClick(); await("Remove Device?")
        click("Cancel"); rule.waitForIdle()
        assertTrue(!has("Remove Device?") && TestServer.store.devices.size == 2)
        rule.onNodeWithContentDescription("Remove device").performClick(); click("Remove")
        rule.waitUntil(10_000) { count("Robolectric") == 1 }
        // The removed row was the other session, so the app's own token remains.
        assertEquals(mine, TestServer.store.devices.single().token)
        click("Logout"); await("Logout?")
        // Two nodes read "Logout", the list button and the dialog's confirm button, so this picks
        // the one inside the dialog.
        rule.onNode(hasText("Logout") and hasAnyAncestor(isDialog())).performClick()
        await("Sign In")
        // Logout must clear both the local token and the server's device record.
        assertTrue(token() == null && TestServer.store.devices.isEmpty())
        start(); await("Sign In")
    }
}
