package com.zalmefen.mudratvtv.ui.highlights

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import coil.compose.AsyncImage
import com.zalmefen.mudratvtv.data.api.ApiClient
import com.zalmefen.mudratvtv.data.model.HighlightItem
import com.zalmefen.mudratvtv.ui.player.PlayerActivity
import com.zalmefen.mudratvtv.ui.theme.DarkBackground
import com.zalmefen.mudratvtv.ui.theme.DarkSurface
import com.zalmefen.mudratvtv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratvtv.ui.theme.GreenContainer
import com.zalmefen.mudratvtv.ui.theme.VividGreen
import kotlinx.coroutines.launch

class HighlightsViewModel : ViewModel() {
    var state by mutableStateOf<HighlightState>(HighlightState.Loading)
        private set

    init {
        load()
    }

    fun load() {
        state = HighlightState.Loading
        viewModelScope.launch {
            state = runCatching { HighlightState.Success(ApiClient.api.getHighlights(perPage = 50, page = 1).body()?.data!!) }
                .getOrElse { HighlightState.Error("Could not load highlights") }
        }
    }
}

/** A team named by the highlights, for the team filter. */
data class TeamFilter(val name: String, val imageUrl: String?)

@Composable
fun HighlightsScreen(vm: HighlightsViewModel = viewModel()) {
    val selectedTeams = remember { mutableStateOf<Set<String>>(emptySet()) }
    var showFilter by remember { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxSize()
            .background(DarkBackground)
            .padding(16.dp),
    ) {
        when (val s = vm.state) {
            is HighlightState.Loading -> CircularProgressIndicator(Modifier.padding(24.dp), color = VividGreen)
            is HighlightState.Error -> {
                Text(s.message, Modifier.padding(vertical = 12.dp), color = Color(0xFFFF6B6B))
                Button(onClick = { vm.load() }, content = HighlightsScreenSingletons.retryButtonContent)
            }
            is HighlightState.Success -> {
                val all = s.highlights
                val chosen = selectedTeams.value
                Row(
                    Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Button(onClick = { showFilter = true }) { Text("Filter by Team") }
                    chosen.forEach { TeamChip(it, selectedTeams) }
                }
                val shown = if (chosen.isEmpty()) all else all.filter { it.homeTeam in chosen || it.awayTeam in chosen }
                val filtered = HighlightsItemsFirst(shown)
                val full = HighlightsItemsSecond(all)
                LazyColumn(Modifier.padding(top = 14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    items(shown.size, key = ItemKeyAt({ it.id }, shown), contentType = ItemContentTypeAt(NullContentType, shown)) { i ->
                        if (chosen.isEmpty()) full(this, i) else filtered(this, i)
                    }
                }
                if (showFilter) {
                    val teams = all.flatMap { listOf(TeamFilter(it.homeTeam, it.homeLogo), TeamFilter(it.awayTeam, it.awayLogo)) }
                        .distinctBy { it.name }
                        .sortedBy { it.name }
                    val row = TeamFilterItem(teams, selectedTeams)
                    AlertDialog(
                        onDismissRequest = { showFilter = false },
                        confirmButton = {
                            TextButton(onClick = { showFilter = false }, content = HighlightsScreenSingletons.doneButtonContent)
                        },
                        dismissButton = {
                            TextButton(onClick = { selectedTeams.value = emptySet() }, content = HighlightsScreenSingletons.clearAllButtonContent)
                        },
                        title = HighlightsScreenSingletons.filterByTeamTitle,
                        text = { LazyColumn { items(teams.size) { i -> row.invoke(this, i) } } },
                        containerColor = DarkSurface,
                    )
                }
            }
        }
    }
}

@Composable
private fun TeamChip(name: String, selectedTeams: MutableState<Set<String>>) {
    val focused = remember { mutableStateOf(false) }
    Row(
        Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(if (focused.value) VividGreen else GreenContainer)
            .onFocusChanged(ChipFocusListener(focused))
            .clickable(onClick = RemoveTeamAction(name, selectedTeams))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(name, color = if (focused.value) GreenContainer else Color.White, style = MaterialTheme.typography.labelMedium)
        Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.padding(start = 4.dp).size(14.dp))
    }
}

@Composable
fun HighlightCard(item: HighlightItem) {
    val context = LocalContext.current
    Card(
        onClick = { playHighlight(context, item) },
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.colors(containerColor = DarkSurfaceVar),
    ) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(model = item.thumbnail, contentDescription = null, modifier = Modifier.size(144.dp, 81.dp))
            Column(Modifier.padding(start = 14.dp)) {
                Text(item.title, color = Color.White, fontWeight = FontWeight.SemiBold, maxLines = 2)
                Text("${item.homeTeam} vs ${item.awayTeam}", color = VividGreen, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Plays a highlight's video in the player. */
internal fun playHighlight(context: Context, item: HighlightItem) {
    context.startActivity(
        Intent(context, PlayerActivity::class.java)
            .putExtra("extra_stream_url", item.videoUrl)
            .putExtra("extra_stream_name", item.title)
            .putExtra("extra_stream_logo", item.thumbnail),
    )
}
