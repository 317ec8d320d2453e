package com.zalmefen.mudratvtv.ui.livematches

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalmefen.mudratvtv.data.model.LiveMatch

// Grid cell: a compact match card that marks its match as pending when clicked.
internal class GridItemContent(
    private val items: List<LiveMatch>,
    private val pendingMatchState: MutableState<LiveMatch?>
) : @Composable (LazyGridItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyGridItemScope, index: Int) {
    val match = items[index]
    // A click only stores the match in the shared pending state. No stream starts from this cell.
    CompactMatchCard(match = match) { pendingMatchState.value = it }
  }
}
