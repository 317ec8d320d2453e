package com.zalmefen.mudratvtv

import android.app.PictureInPictureParams
import com.zalmefen.mudratvtv.ui.player.PlayerActivity

object MainActivityExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun newPictureInPictureParamsBuilder(): PictureInPictureParams.Builder {
        return PictureInPictureParams.Builder()
    }

    @JvmStatic
    fun enterPictureInPictureMode(
        activity: PlayerActivity,
        params: PictureInPictureParams
    ): Boolean {
        return activity.enterPictureInPictureMode(params)
    }
}
