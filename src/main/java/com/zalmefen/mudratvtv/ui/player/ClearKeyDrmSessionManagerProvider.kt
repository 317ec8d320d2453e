package com.zalmefen.mudratvtv.ui.player

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.FrameworkMediaDrm

/**
 * Provides a [DefaultDrmSessionManager] for Clear Key (ClearKey) protected streams.
 * The license is carried as a data: URI; its payload is extracted and handed to the
 * callback directly without any HTTP request.
 */
@OptIn(UnstableApi::class)
internal class ClearKeyDrmSessionManagerProvider : DrmSessionManagerProvider {

    override fun get(mediaItem: MediaItem): DrmSessionManager {
        val config = mediaItem.localConfiguration?.drmConfiguration
            ?: return DrmSessionManager.DRM_UNSUPPORTED

        if (config.scheme != C.CLEARKEY_UUID) return DrmSessionManager.DRM_UNSUPPORTED

        val licenseUri = config.licenseUri?.toString()
            ?: return DrmSessionManager.DRM_UNSUPPORTED

        val licenseJson: String = runCatching { decodeDataUri(licenseUri) }
            .getOrElse { return DrmSessionManager.DRM_UNSUPPORTED }

        return DefaultDrmSessionManager
            .Builder()
            .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .setMultiSession(false)
            .setUseDrmSessionsForClearContent(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO)
            .build(InlineClearKeyCallback(licenseJson))
    }

    /**
     * Returns the part of a `data:` URI after the first comma, percent-decoded
     * with android.net.Uri.decode.
     */
    private fun decodeDataUri(uri: String): String {
        val commaIndex = uri.indexOf(',')
        if (commaIndex < 0) throw IllegalStateException("Not a data: URI")
        val encoded  = uri.substring(commaIndex + 1)
        return Uri.decode(encoded)
    }
}
