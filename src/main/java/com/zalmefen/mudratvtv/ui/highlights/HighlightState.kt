/*
 * Represents loading of highlights as exactly one of three sealed states (in progress, loaded
 * list, or error message), so a when over it needs no else branch.
 */
package com.zalmefen.mudratvtv.ui.highlights

import com.zalmefen.mudratvtv.data.model.HighlightItem

sealed class HighlightState {
    object Loading : HighlightState()
    data class Success(val highlights: List<HighlightItem>) : HighlightState()
    data class Error(val message: String) : HighlightState()
}
