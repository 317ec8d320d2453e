/*
 * Plays one stream full screen with ExoPlayer, taking its URL, name, logo and optional referer and
 * ClearKey license URI from the launching intent. onCreate builds the player and media item before
 * setContent, because the Compose screen reads the player field directly. The screen overlays a
 * top bar with back, title and picture-in-picture controls, ten-second seek buttons, and an error
 * panel set by a listener on the player. The player is released in onDestroy.
 */
package com.zalmefen.mudratvtv.ui.player

import android.os.Bundle
import android.util.Rational
import android.view.SurfaceView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import coil.compose.AsyncImage
import com.zalmefen.mudratvtv.PictureInPictureApi
import com.zalmefen.mudratvtv.ui.theme.DarkSurface

@OptIn(UnstableApi::class)
class PlayerActivity : ComponentActivity() {
    /**
     * Assigned in onCreate before any composable runs, and reading it earlier throws.
     */
    private lateinit var player: ExoPlayer
    /**
     * Compose state, so the error panel appears when the listener sets it and hides when retry
     * clears it.
     */
    private val error = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val referer = intent.getStringExtra("extra_stream_referer")
        val license = intent.getStringExtra("extra_stream_license")
        val http = DefaultHttpDataSource.Factory()
        // The Referer header is set as a default request property on every request from this
        // factory, but only when the extra is present and non-blank.
        if (!referer.isNullOrBlank()) http.setDefaultRequestProperties(mapOf("Referer" to referer))
        // All media loads through the HTTP factory above, and ClearKeyDrmSessionManagerProvider is
        // set as the DRM provider.
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(this)
                    .setDataSourceFactory(http)
                    .setDrmSessionManagerProvider(ClearKeyDrmSessionManagerProvider()),
            )
            .build()
        val item = MediaItem.Builder().setUri(intent.getStringExtra("extra_stream_url"))
        // ClearKey DRM is configured only with a non-blank license URI. Otherwise the item carries
        // no DRM configuration.
        if (!license.isNullOrBlank()) {
            item.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID).setLicenseUri(license).build())
        }
        player.addListener(object : Player.Listener {
            // Falls back to the error code name when the exception has no message.
            override fun onPlayerError(e: PlaybackException) { error.value = e.message ?: e.errorCodeName }
        })
        player.setMediaItem(item.build())
        // Setting playWhenReady before prepare makes playback start as soon as the player is
        // ready.
        player.playWhenReady = true
        player.prepare()
        // The title is blank when the name extra is absent. The logo stays null in that case and
        // is not drawn.
        setContent { PlayerScreen(intent.getStringExtra("extra_stream_name").orEmpty(), intent.getStringExtra("extra_stream_logo")) }
    }

    @Composable
    private fun PlayerScreen(name: String, logo: String?) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // The factory creates the SurfaceView and hands it to the player for video output.
            AndroidView({ SurfaceView(it).also(player::setVideoSurfaceView) }, Modifier.fillMaxSize())
            Row(Modifier.fillMaxWidth().background(DarkSurface.copy(alpha = 0.6f)).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { finish() }, content = PlayerScreenSingletons.backIcon)
                if (logo != null) AsyncImage(model = logo, contentDescription = null, modifier = Modifier.size(36.dp))
                Spacer(Modifier.width(8.dp))
                Text(name, color = Color.White, modifier = Modifier.weight(1f))
                // Enters picture-in-picture through PictureInPictureApi with a 16:9 window.
                IconButton(
                    onClick = {
                        PictureInPictureApi.enterPictureInPictureMode(
                            this@PlayerActivity,
                            PictureInPictureApi.newPictureInPictureParamsBuilder().setAspectRatio(Rational(16, 9)).build(),
                        )
                    },
                    content = PlayerScreenSingletons.pictureInPictureIcon,
                )
            }
            Row(Modifier.align(Alignment.BottomCenter).padding(24.dp)) {
                // Seeks back 10 000 ms, clamped at 0. For example, a position of 4 000 ms goes to
                // 0, not -6 000.
                IconButton(onClick = { player.seekTo(maxOf(0, player.currentPosition - 10_000)) }, content = PlayerScreenSingletons.rewindIcon)
                Spacer(Modifier.width(24.dp))
                // Seeks forward 10 000 ms with no upper clamp applied here.
                IconButton(onClick = { player.seekTo(player.currentPosition + 10_000) }, content = PlayerScreenSingletons.forwardIcon)
            }
            error.value?.let { msg ->
                Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(msg, color = Color(0xFFFF6B6B))
                    IconButton(
                        onClick = { error.value = null; player.prepare() },
                        content = PlayerScreenSingletons.errorRetryIcon,
                    )
                }
            }
        }
    }

    /**
     * After release the player cannot be used again.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
