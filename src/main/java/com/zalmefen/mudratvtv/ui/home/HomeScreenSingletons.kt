package com.zalmefen.mudratvtv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object HomeScreenSingletons {

    // Item content for the loading list: one shimmer placeholder per item.
    internal val shimmerItem: @Composable LazyItemScope.(Int) -> Unit = {
        ShimmerCard()
    }
}
