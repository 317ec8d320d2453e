/*
 * Renders one streaming-server row for a single match inside a lazy list, picking the server by
 * the index the list passes in. It shares pendingMatchState with GridItemContent: a grid card
 * click stores a match there, and a click on one of these rows sets it back to null before handing
 * context, server and match to launchStream. Each row shows the server's display name on the left
 * and, when present, its quality label on the right.
 */
package com.zalmefen.mudratvtv.ui.livematches

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalmefen.mudratvtv.data.model.LiveMatch
import com.zalmefen.mudratvtv.data.model.MatchServer
import com.zalmefen.mudratvtv.ui.theme.darkSurfaceVar
import com.zalmefen.mudratvtv.ui.theme.vividGreen

// Server row: clicking it clears the pending match and starts the stream on that server.
internal class ListItemContent(
    private val items: List<MatchServer>,
    private val context: Context,
    private val match: LiveMatch,
    private val pendingMatchState: MutableState<LiveMatch?>
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie within items, or this lookup throws.
    val server = items[index]
    // Only the name check is case-insensitive: "fmplive" or "FMPLIVE" shows "Live", while any
    // other name is shown unchanged.
    val displayName =
        if (server.name.equals("FMPLive", ignoreCase = true)) "Live" else server.name
    // Clip comes before background so the fill gets the rounded corners, and clickable comes
    // before padding so the padded area also takes clicks.
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(darkSurfaceVar)
                .clickable {
                  // The pending match is cleared in the same click handler that starts the stream.
                  pendingMatchState.value = null
                  launchStream(context, server, match)
                }
                .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
          text = displayName,
          color = Color.White,
          fontWeight = FontWeight.Medium,
          style = MaterialTheme.typography.bodyMedium)
      // Copying quality into a local lets the null check smart-cast it to a non-null String, and a
      // null, empty or whitespace-only quality shows no label.
      val quality = server.quality
      if (!quality.isNullOrBlank()) {
        Text(
            text = quality,
            color = vividGreen.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelSmall)
      }
    }
  }
}
