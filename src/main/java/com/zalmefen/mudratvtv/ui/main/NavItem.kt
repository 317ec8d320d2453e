/*
 * Bundles a navigation entry's display label, vector icon and integer index.
 */
package com.zalmefen.mudratvtv.ui.main

import androidx.compose.ui.graphics.vector.ImageVector

internal data class NavItem(
    val label: String,
    val icon: ImageVector,
    val index: Int
)
