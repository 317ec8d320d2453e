/*
 * Renders the highlight at a lazy-list index by handing it to HighlightCard.
 */
package com.zalmefen.mudratvtv.ui.highlights

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalmefen.mudratvtv.data.model.HighlightItem

class HighlightsItemsFirst(private val items: List<HighlightItem>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside the list.
        val item = items[index]
        HighlightCard(item = item)
    }
}
