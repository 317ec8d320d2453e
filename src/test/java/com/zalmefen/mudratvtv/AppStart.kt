/*
 * Launches MainActivity under Robolectric on a 960x540 landscape screen with native graphics and
 * lets it settle. It then prints every text on screen and saves a PNG of the window. TestServer is
 * reset when the class is constructed, so the app starts signed out.
 */
package com.zalmefen.mudratvtv

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command: the app in its host, against the stand-in server (not part of the test suite). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    init { TestServer.reset() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Moves the Compose test clock 3,000 ms ahead, so work delayed within that span runs
        // before the screen is read.
        rule.mainClock.advanceTimeBy(3_000)
        rule.waitForIdle()
        // Uses the unmerged tree so texts inside merged nodes such as buttons are listed one by
        // one.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }.forEach { println("screen: ${it.text}") }
        val png = File("target/app-start.png")
        // The path is relative to the JVM's working directory; PNG is lossless, so the quality
        // value 100 has no effect.
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window written to ${png.absolutePath}")
    }
}
