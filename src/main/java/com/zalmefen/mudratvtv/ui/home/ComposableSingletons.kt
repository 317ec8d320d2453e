package com.zalmefen.mudratvtv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$HomeScreenKt` {

    // Item content for the loading list: one shimmer placeholder per item.
    internal val `lambda$2119792580`: @Composable LazyItemScope.(Int) -> Unit = {
        ShimmerCard()
    }
}
