/*
 * Represents a live TV stream load as loading, a loaded list of streams, or an error message.
 */
package com.zalmefen.mudratvtv.ui.livetv

import com.zalmefen.mudratvtv.data.model.StreamItem

sealed class StreamState {
    object Loading : StreamState()
    data class Success(val streams: List<StreamItem>) : StreamState()
    data class Error(val message: String) : StreamState()
}
