package com.zalmefen.mudratvtv.ui.player

import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import java.util.UUID

/**
 * [MediaDrmCallback] that returns the ClearKey license JSON immediately from a local
 * string, bypassing the network entirely.
 */
internal class InlineClearKeyCallback(private val licenseJson: String) : MediaDrmCallback {
    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): MediaDrmCallback.Response =
        MediaDrmCallback.Response(byteArrayOf())

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): MediaDrmCallback.Response =
        MediaDrmCallback.Response(licenseJson.toByteArray(Charsets.UTF_8))
}
