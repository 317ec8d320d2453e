/*
 * Holds the composable lambdas for the highlights screen's filter title and its Done, Clear all
 * and Retry button bodies. Each is a field of one object, so every use reads one shared lambda
 * instance instead of a new one built on each recomposition.
 */
package com.zalmefen.mudratvtv.ui.highlights

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zalmefen.mudratvtv.ui.theme.VividGreen

@Suppress("ktlint")
internal object HighlightsScreenSingletons {
    /**
     * Plain title slot that takes no scope, unlike the button bodies below.
     */
    val filterByTeamTitle: @Composable () -> Unit = { Text("Filter by Team", fontWeight = FontWeight.Bold) }

    /**
     * The RowScope receiver matches the content slot type of Material3 buttons. Done is the only
     * body tinted VividGreen.
     */
    val doneButtonContent: @Composable (RowScope.() -> Unit) = { Text("Done", fontWeight = FontWeight.Bold, color = VividGreen) }

    /**
     * Drawn in white at 50% alpha.
     */
    val clearAllButtonContent: @Composable (RowScope.() -> Unit) = { Text("Clear all", color = Color.White.copy(alpha = 0.5f)) }

    /**
     * The icon and label sit side by side with a 6 dp gap. The icon has no content description, so
     * accessibility services read only the Retry text.
     */
    val retryButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(imageVector = Icons.Default.Refresh, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text("Retry")
    }
}
