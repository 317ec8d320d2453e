/*
 * Holds three fixed Compose button labels. Each draws one bold 16sp text. Because they are vals in
 * an object, callers reuse the same lambda instance each time.
 */
package com.zalmefen.mudratvtv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object MainActivitySingletons {
    /**
     * Typed as a RowScope extension, so it fits row content slots such as a Material3 Button's
     * content.
     */
    internal val installNowLabel: @Composable RowScope.() -> Unit = {
        Text("Install Now", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    internal val retryDownloadLabel: @Composable RowScope.() -> Unit = {
        Text("Retry Download", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    internal val downloadUpdateLabel: @Composable RowScope.() -> Unit = {
        Text("Download Update", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
