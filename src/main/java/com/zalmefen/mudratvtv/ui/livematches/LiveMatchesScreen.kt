/*
 * Shows live football matches on a TV screen as a two-column card grid, below an ad slider and a
 * two-tab row. Each tab is backed by its own state flow from LiveMatchesViewModel. Tapping a card
 * either starts PlayerActivity at once through launchStream or, when the match has several
 * servers, stores the match in selectedMatch so a server picker dialog opens. The selectedMatch
 * holder is shared between the grid items and the dialog: setting it shows the dialog, and
 * clearing it to null closes it. launchStream turns a server entry into a full stream URL and
 * passes it, with match details, as intent extras.
 */
package com.zalmefen.mudratvtv.ui.livematches

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zalmefen.mudratvtv.data.model.LiveMatch
import com.zalmefen.mudratvtv.data.model.MatchServer
import com.zalmefen.mudratvtv.ui.common.AdSlider
import com.zalmefen.mudratvtv.ui.player.PlayerActivity
import com.zalmefen.mudratvtv.ui.theme.darkBackground
import com.zalmefen.mudratvtv.ui.theme.darkSurface
import com.zalmefen.mudratvtv.ui.theme.darkSurfaceVar
import com.zalmefen.mudratvtv.ui.theme.vividGreen

@Composable
fun LiveMatchesScreen(model: LiveMatchesViewModel = viewModel()) {
    // Both tab states are collected on every composition, so switching tabs only picks the other
    // state already held here instead of subscribing anew.
    val fmpState by model.fmpState.collectAsState()
    val socoState by model.socoState.collectAsState()
    val adBanner by model.adBanner.collectAsState()
    // Index 0 is the "Live" tab, which shows fmpState, and index 1 is "SocoLive", which shows
    // socoState.
    var tabIndex by remember { mutableIntStateOf(0) }
    val selectedMatch = remember { mutableStateOf<LiveMatch?>(null) }
    val context = LocalContext.current

    // Keyed on tabIndex, so loadAll runs once on first composition and again on every tab change,
    // whichever tab was picked.
    LaunchedEffect(tabIndex) {
        model.loadAll()
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(darkBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner list comes straight from the view model's adBanner flow and is passed through
        // unchanged.
        AdSlider(banners = adBanner)
        TabRow(
            selectedTabIndex = tabIndex,
            containerColor = darkSurface,
            contentColor = vividGreen,
        ) {
            // A label's position in this list is the index stored in tabIndex, so reordering the
            // labels would swap which state each tab shows.
            listOf("Live", "SocoLive").forEachIndexed { i, label ->
                Tab(
                    selected = tabIndex == i,
                    onClick = { tabIndex = i },
                ) {
                    Text(
                        label,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }

        // For example, tabIndex 1 renders socoState while fmpState stays collected but is not
        // shown.
        val currentState = if (tabIndex == 0) fmpState else socoState

        when (val state = currentState) {
            is MatchListState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = vividGreen)
            }
            is MatchListState.Error -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    state.message,
                    modifier = Modifier.padding(32.dp),
                    color = Color(0xFFFF6B6B),
                    textAlign = TextAlign.Center,
                )
            }
            else -> {
                // Any state that is neither Loading nor Error lands here. The safe cast yields
                // null for a non-Success state, and isNullOrEmpty treats both that null and an
                // empty Success list as "no matches".
                if ((state as? MatchListState.Success)?.matches.isNullOrEmpty()) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("No matches available", color = Color.White.copy(alpha = 0.4f))
                    }
                } else {
                    // The check above guarantees a Success with at least one match, so this hard
                    // cast cannot fail here.
                    val matches = (state as MatchListState.Success).matches
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(14.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // Keys join source and id so that matches sharing an id but differing in
                        // source still get distinct keys. Compose throws on duplicate keys within
                        // a lazy grid.
                        items(matches.size, key = { "${matches[it].source}_${matches[it].id}" }) { i ->
                            GridItemContent(matches, selectedMatch)(this, i)
                        }
                    }
                }
            }
        }
    }

    // ── Server picker dialog ─────────────────────────────────────────────────
    val match = selectedMatch.value
    // The dialog opens whenever a match is stored in selectedMatch. Dismissing it from outside and
    // pressing cancel both clear the holder. There is no confirm button, and the server rows also
    // receive the holder.
    if (match != null) {
        AlertDialog(
            onDismissRequest = { selectedMatch.value = null },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { selectedMatch.value = null }, content = LiveMatchesScreenSingletons.cancelButtonContent)
            },
            title = {
                Text(
                    "${match.homeTeamName}${match.awayTeamName}",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            },
            text = {
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // One row per server, in list order; each row is given the context, the match
                    // and the selection holder.
                    items(match.servers.size) { i -> ListItemContent(match.servers, context, match, selectedMatch)(this, i) }
                }
            },
            containerColor = darkSurface,
            titleContentColor = Color.White,
        )
    }
}

internal fun launchStream(context: Context, server: MatchServer, match: LiveMatch) {
    // substringBeforeLast('/') drops everything after the final slash, so a base ending in "/"
    // keeps all but that slash. Relative paths below can then be joined with exactly one
    // separator.
    val baseUrl = "https://streams.example/api/".trimEnd(*charArrayOf()).substringBeforeLast('/')
    // The "http" prefix test also accepts "https" URLs, which are used unchanged; anything else is
    // treated as a path under baseUrl. For example, "live/1.m3u8" becomes baseUrl +
    // "/live/1.m3u8".
    val streamUrl = if (server.streamUrl.startsWith("http")) {
        server.streamUrl
    } else {
        "$baseUrl/${server.streamUrl.trimStart(*charArrayOf())}"
    }
    val intent = Intent(context, PlayerActivity::class.java).apply {
        // The extra keys are plain string literals, so the receiving side must read exactly these
        // names.
        putExtra("extra_stream_url", streamUrl)
        // The display name is the two team names joined as they stand.
        putExtra("extra_stream_name", "${match.homeTeamName}${match.awayTeamName}")
        putExtra("extra_stream_logo", match.homeTeamLogo)
        // A null or blank referer is left out entirely rather than sent as an empty extra.
        if (!server.referer.isNullOrBlank()) {
            putExtra("extra_stream_referer", server.referer)
        }
    }
    context.startActivity(intent)
}

@Composable
internal fun CompactMatchCard(match: LiveMatch, onMatchClick: (LiveMatch) -> Unit) {
    val context = LocalContext.current
    // The first server is the target of a direct launch, and its presence also decides whether the
    // Watch hint is drawn.
    val server = match.servers.firstOrNull()

    // With two or more servers, the match goes to onMatchClick so a server can be chosen. With
    // exactly one, the stream launches at once. With none, server is null and the click does
    // nothing.
    Card(
        onClick = {
            if (match.servers.size > 1) onMatchClick(match)
            else server?.let { launchStream(context, it, match) }
        },
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.colors(containerColor = Color.Transparent),
    ) {
        // Live and non-live matches get different top colours fading into darkSurfaceVar, so the
        // state shows before the badge is read.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(
                    if (match.isLive)
                        Brush.verticalGradient(listOf(Color(0xFF2D0500), darkSurfaceVar))
                    else
                        Brush.verticalGradient(listOf(Color(0xFF0A1205), darkSurfaceVar))
                )
                .padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // League names are cut to 18 characters before ellipsis applies, and a null league
                // shows "Football".
                Text(
                    match.leagueName?.take(18) ?: "Football",
                    modifier = Modifier.weight(1f),
                    color = Color.White.copy(alpha = 0.45f),
                    fontSize = 9.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The badge only appears for live matches; otherwise the weighted league text has
                // the whole row to itself.
                if (match.isLive) {
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFF7A0000))
                            .padding(horizontal = 5.dp, vertical = 1.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(modifier = Modifier.size(5.dp).clip(CircleShape).background(Color(0xFFFF5252)))
                        Spacer(Modifier.width(3.dp))
                        Text("LIVE", color = Color(0xFFFF5252), fontSize = 8.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            Spacer(Modifier.height(8.dp))

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TeamMini(match.homeTeamName, match.homeTeamLogo)

                // The score shows only for live matches with a non-blank score. Otherwise an empty
                // Text still fills the middle slot, so SpaceEvenly keeps the two team columns in
                // the same places.
                val score = match.matchScore?.takeIf { match.isLive && it.isNotBlank() } ?: ""
                Text(
                    score,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                )

                TeamMini(match.awayTeamName, match.awayTeamLogo)
            }

            Spacer(Modifier.height(6.dp))
            HorizontalDivider(color = Color.White.copy(alpha = 0.07f))
            Spacer(Modifier.height(4.dp))

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    match.displayStatus,
                    color = vividGreen,
                    fontSize = 9.sp,
                )
                // Drawn only when at least one server exists, which matches the cases where a
                // click actually does something.
                if (server != null) {
                    Text(
                        "▶ Watch",
                        color = vividGreen,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/**
 * Draws one team as a fixed 64 dp column holding a badge and a name, so home and away take equal
 * width on either side of the score. A non-blank logoUrl is loaded with Coil. Otherwise a circle
 * shows the name's first two letters in upper case, e.g. "Arsenal" gives "AR".
 */
@Composable
private fun TeamMini(name: String, logoUrl: String?) {
    Column(
        modifier = Modifier.width(64.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (!logoUrl.isNullOrBlank()) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(logoUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = name,
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(darkSurfaceVar),
                contentScale = ContentScale.Fit,
            )
        } else {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(darkSurfaceVar),
                contentAlignment = Alignment.Center,
            ) {
                // take(2) copes with short names: a one-letter name shows that letter and an empty
                // name shows nothing.
                Text(
                    name.take(2).uppercase(),
                    color = vividGreen,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(Modifier.height(3.dp))
        // Kept to one line and ellipsized within the 64 dp column, so a long name never pushes the
        // score aside.
        Text(
            name,
            color = Color.White,
            fontSize = 9.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
