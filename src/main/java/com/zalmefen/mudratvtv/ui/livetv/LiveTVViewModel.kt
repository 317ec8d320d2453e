/*
 * Holds the live TV screen's state as Compose snapshot state: group names, the selected group, the
 * load state of its streams, the merged card list, a stream waiting to play and a user message.
 * Creating the view model fetches the groups and selects the first one, which loads that group's
 * streams and Sportika channels. A Sportika channel needs a second fetch for its stream, which
 * lands in toPlay for the screen to launch and then clear.
 */
package com.zalmefen.mudratvtv.ui.livetv

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.SportikaChannel
import com.zalmefen.mudratvtv.data.model.StreamItem
import kotlinx.coroutines.launch

sealed class LiveTvItem {
    data class MyChannel(val stream: StreamItem) : LiveTvItem()
    data class Sportika(val channel: SportikaChannel) : LiveTvItem()
}

class LiveTVViewModel : ViewModel() {
    var groups by mutableStateOf(emptyList<String>())
        private set
    /**
     * Private mutable holder, exposed read-only as selectedGroup.
     */
    private val group = mutableStateOf("")
    val selectedGroup: State<String> = group
    var streams by mutableStateOf<StreamState>(StreamState.Loading)
        private set
    var items by mutableStateOf(emptyList<LiveTvItem>())
        private set
    var toPlay by mutableStateOf<StreamItem?>(null)
        private set
    var message by mutableStateOf<String?>(null)
        private set

    init {
        viewModelScope.launch {
            // Any failure or missing body leaves groups empty, and the empty group is then
            // selected.
            groups = runCatching { ApiClient.api.getLiveTvGroups().body()?.data }.getOrNull().orEmpty()
            setGroup(groups.firstOrNull().orEmpty())
        }
    }

    fun setGroup(group: String) {
        this.group.value = group
        streams = StreamState.Loading
        viewModelScope.launch {
            // An empty group name is sent to the API as null.
            val g = group.ifEmpty { null }
            var channels = emptyList<SportikaChannel>()
            val state: StreamState = runCatching {
                // A missing stream list throws through !!, so the whole load becomes Error. A
                // missing channel list just becomes empty, but a thrown channel call also gives
                // Error.
                val list = ApiClient.api.getStreams(g).body()?.data!!
                channels = ApiClient.api.getSportikaChannels(g).body()?.data.orEmpty()
                StreamState.Success(list)
            }.getOrElse { StreamState.Error("Could not load channels") }
            // Drops the result if another group was selected while this request ran, so a slow
            // older response cannot overwrite newer state.
            if (group != selectedGroup.value) return@launch
            // Own streams come first, then Sportika channels. On Error both lists are empty, so
            // items becomes empty.
            items = (state as? StreamState.Success)?.streams.orEmpty().map { LiveTvItem.MyChannel(it) } +
                channels.map { LiveTvItem.Sportika(it) }
            streams = state
        }
    }

    fun fetchSportikaStream(slug: String) {
        message = null
        viewModelScope.launch {
            val stream = runCatching { ApiClient.api.getSportikaStream(slug).body()?.data }.getOrNull()
            // A failed request or null data leaves toPlay unchanged and sets the message instead.
            if (stream != null) toPlay = stream else message = "This channel is not available right now"
        }
    }

    fun playSportikaChannel(item: LiveTvItem) = LiveTVFetchSportika(this, item)()

    fun played() {
        toPlay = null
    }
}
