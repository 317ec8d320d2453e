/*
 * Static helpers that create a picture-in-picture params builder and ask a player activity to
 * enter that mode.
 */
package com.zalmefen.mudratvtv

import android.app.PictureInPictureParams
import com.zalmefen.mudratvtv.ui.player.PlayerActivity

object PictureInPictureApi {
    @JvmStatic
    fun newPictureInPictureParamsBuilder(): PictureInPictureParams.Builder {
        return PictureInPictureParams.Builder()
    }

    @JvmStatic
    fun enterPictureInPictureMode(
        activity: PlayerActivity,
        params: PictureInPictureParams
    ): Boolean {
        // Passes back the platform's true or false outcome.
        return activity.enterPictureInPictureMode(params)
    }
}
