/*
 * Keeps the player screen's icon button contents as composable lambdas in one object, so each is a
 * single shared instance. Each draws one Material icon with a content description for
 * accessibility. The two seek icons are enlarged to 36 dp. The retry icons use the theme's
 * vividGreen, and the rest are white.
 */
package com.zalmefen.mudratvtv.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.PictureInPicture
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalmefen.mudratvtv.ui.theme.vividGreen

internal object PlayerScreenSingletons {
    /**
     * PlayerActivity's error panel shows this icon on its retry button, which calls prepare again.
     */
    internal val errorRetryIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Retry",
            tint = vividGreen,
        )
    }

    /**
     * Shown on the top bar's button that finishes the activity.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            tint = Color.White,
        )
    }

    /**
     * Screen readers announce this button as "PiP".
     */
    internal val pictureInPictureIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.PictureInPicture,
            contentDescription = "PiP",
            tint = Color.White,
        )
    }

    /**
     * Replay10 and Forward10 match the 10 000 ms seeks PlayerActivity performs.
     */
    internal val rewindIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Replay10,
            contentDescription = "-10s",
            modifier = Modifier.size(36.dp),
            tint = Color.White,
        )
    }

    internal val forwardIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Forward10,
            contentDescription = "+10s",
            modifier = Modifier.size(36.dp),
            tint = Color.White,
        )
    }

    internal val retryIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Retry",
            tint = vividGreen,
        )
    }
}
