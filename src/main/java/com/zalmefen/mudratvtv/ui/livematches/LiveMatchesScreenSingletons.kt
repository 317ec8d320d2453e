package com.zalmefen.mudratvtv.ui.livematches

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each field is created once and shared, so every caller gets the same lambda instance.
 */
object LiveMatchesScreenSingletons {
  /**
   * Renders nothing.
   */
  internal val emptyContent: @Composable () -> Unit = {
  }

  /**
   * White label at 60 percent opacity, for a row-scoped slot.
   */
  internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text("Cancel", color = Color.White.copy(alpha = 0.6f))
  }
}
