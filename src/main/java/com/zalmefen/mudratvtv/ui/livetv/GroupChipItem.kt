/*
 * Renders one clickable chip per index of a lazy row, reading the entry as a group name and
 * comparing it with the shared selectedGroup state. Clicking passes the name to vm.setGroup. A
 * per-chip focus flag, set by onFocusChanged, drives the secondary highlight.
 */
package com.zalmefen.mudratvtv.ui.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalmefen.mudratvtv.ui.theme.DarkSurface
import com.zalmefen.mudratvtv.ui.theme.GreenContainer
import com.zalmefen.mudratvtv.ui.theme.VividGreen

// Group chip in the lazy row; highlights the selected group and the focused chip.
internal class GroupChipItem(
    private val items: List<Any?>,
    private val vm: LiveTVViewModel,
    private val selectedGroup: State<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override operator fun invoke(
      scope: LazyItemScope,
      index: Int,
  ) {
    // Throws ClassCastException if the entry is not a String, and index must lie within items.
    val group = items[index] as String
    val isSelected = group == selectedGroup.value
    // Remembered per chip so the focus flag survives recomposition and can recolour the chip.
    val isFocused = remember { mutableStateOf(false) }
    // Selection wins over focus. Clip precedes background so the fill follows the rounded corners,
    // and padding comes last so the clickable and focus area covers the whole chip.
    Box(
        modifier =
            Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(
                    if (isSelected) VividGreen
                    else if (isFocused.value) VividGreen.copy(alpha = 0.3f) else DarkSurface,
                )
                .onFocusChanged { focusState -> isFocused.value = focusState.isFocused }
                .clickable { vm.setGroup(group) }
                .padding(horizontal = 16.dp, vertical = 7.dp),
    ) {
      // Text colour uses the same priority: GreenContainer when selected, full white when only
      // focused, and 65% white otherwise.
      Text(
          text = group,
          color = if (isSelected) GreenContainer else if (isFocused.value) Color.White else Color.White.copy(alpha = 0.65f),
          style = MaterialTheme.typography.labelSmall,
          fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
      )
    }
  }
}
