package com.zalmefen.mudratvtv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalmefen.mudratvtv.data.model.HighlightItem

/** Item content for the highlights list: one featured card per highlight. */
internal class HighlightRowContent(
    private val items: List<Any?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index] as HighlightItem
        TvHighlightFeaturedCard(item)
    }
}
