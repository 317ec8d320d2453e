/*
 * Copies each focus change into shared Compose state, so the chip's focused flag tracks whether it
 * holds focus.
 */
package com.zalmefen.mudratvtv.ui.highlights

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class ChipFocusListener(
    private val chipFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        chipFocused.value = focusState.isFocused
    }
}
