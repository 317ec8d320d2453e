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

internal object ComposableSingletonsPlayerScreenKt {
    internal val `lambda$-11917472`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Retry",
            tint = vividGreen,
        )
    }

    internal val `lambda$-2084799014`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            tint = Color.White,
        )
    }

    internal val `lambda$1660053777`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.PictureInPicture,
            contentDescription = "PiP",
            tint = Color.White,
        )
    }

    internal val `lambda$-916387759`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Replay10,
            contentDescription = "-10s",
            modifier = Modifier.size(36.dp),
            tint = Color.White,
        )
    }

    internal val `lambda$-1295449656`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Forward10,
            contentDescription = "+10s",
            modifier = Modifier.size(36.dp),
            tint = Color.White,
        )
    }

    internal val `lambda$-236783544`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Retry",
            tint = vividGreen,
        )
    }
}
