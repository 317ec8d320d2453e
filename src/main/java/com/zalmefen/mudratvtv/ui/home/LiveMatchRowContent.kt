package com.zalmefen.mudratvtv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalmefen.mudratvtv.data.model.LiveMatch

/** Item content for the live match list: one card per match. */
internal class LiveMatchRowContent(
    private val items: List<Any?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val match = items[index] as LiveMatch
        TvMatchCard(match)
    }
}
