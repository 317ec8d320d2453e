/*
 * Looks up the highlight at a lazy-list slot index and shows it as a HighlightCard.
 */
package com.zalmefen.mudratvtv.ui.highlights

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalmefen.mudratvtv.data.model.HighlightItem

class HighlightsItemsSecond(private val items: List<HighlightItem>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index past the end of the list throws IndexOutOfBoundsException.
        val item = items[index]
        HighlightCard(item = item)
    }
}
