/*
 * Renders a TV World Cup screen with a header, a two-tab row and a body driven by the view model's
 * state flow, which shows a spinner, an error with a retry chip, or the loaded data. The Groups
 * tab lays the groups out as cards in a fixed grid. The Schedule tab filters matches by the
 * model's phase and group filters, buckets them by date, and lists a header per day followed by
 * clickable match cards. A match card with a stream server starts PlayerActivity with the stream
 * URL, a display name and an optional referer as intent extras.
 */
package com.zalmefen.mudratvtv.ui.worldcup

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
import com.zalmefen.mudratvtv.R
import com.zalmefen.mudratvtv.data.model.MatchPhase
import com.zalmefen.mudratvtv.data.model.WcGroup
import com.zalmefen.mudratvtv.data.model.WcMatch
import com.zalmefen.mudratvtv.data.model.WcTeam
import com.zalmefen.mudratvtv.data.model.getFirstServer
import com.zalmefen.mudratvtv.data.model.phase
import com.zalmefen.mudratvtv.ui.player.PlayerActivity
import com.zalmefen.mudratvtv.ui.theme.darkBackground
import com.zalmefen.mudratvtv.ui.theme.darkSurface
import com.zalmefen.mudratvtv.ui.theme.darkSurfaceVar
import com.zalmefen.mudratvtv.ui.theme.vividGreen

/**
 * Accent colours used only by this screen; the shared theme colours come from the theme imports.
 */
private val WcGold  = Color(0xFFE9B44C)
private val WcDark  = Color(0xFF0A0E16)
private val WcRed   = Color(0xFFCC2936)

/**
 * Holds thirteen entries so a month number from 1 to 12 indexes it directly, leaving index 0
 * unused; DAYS holds seven entries, indexed by the 0 to 6 weekday result of formatDateHeader.
 */
private val MONTHS = listOf("", "", "", "", "", "", "", "", "", "", "", "", "")
private val DAYS   = listOf("", "", "", "", "", "", "")

@Composable
fun WorldCupScreen(model: WorldCupViewModel = viewModel()) {
    // Each collected flow triggers recomposition when the model emits, so a changed filter re-runs
    // ScheduleTab's filtering below.
    val wcState    by model.state.collectAsState()
    val phaseFilter by model.phaseFilter.collectAsState()
    val groupFilter by model.groupFilter.collectAsState()
    // Tab choice is kept only in composition, so it goes back to 0 (Groups) when the screen leaves
    // composition, unlike the filters held by the model.
    val selectedTab = remember { mutableIntStateOf(0) }

    Column(modifier = Modifier.fillMaxSize().background(darkBackground)) {

        // ── Header ─────────────────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(listOf(Color(0xFF0D1B2A), WcDark, Color(0xFF1A0A00))))
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Coil loads a local drawable resource here rather than a network image.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(R.drawable.worldcup).build(),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
            )
            Spacer(Modifier.width(12.dp))
            Column {
                Text(
                    text = "FIFA WORLD CUP 2026",
                    color = WcGold, fontSize = 18.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp,
                )
                Text("", color = Color.White.copy(alpha = 0.5f), style = MaterialTheme.typography.bodySmall)
            }
            // The weighted spacer takes all leftover width, pushing the team-count label to the
            // far right edge.
            Spacer(Modifier.weight(1f))
            Text("48 TEAMS", color = WcGold, fontSize = 18.sp, fontWeight = FontWeight.Black)
        }

        // ── Tab row ─────────────────────────────────────────────────────────
        TabRow(
            selectedTabIndex = selectedTab.intValue,
            containerColor = WcDark,
            contentColor = WcGold,
        ) {
            // The list index doubles as the tab id, so the order here must match the 0 and 1
            // branches of the Success case below.
            listOf("Groups", "Schedule").forEachIndexed { i, label ->
                Tab(
                    selected = i == selectedTab.intValue,
                    onClick  = { selectedTab.intValue = i },
                ) {
                    Text(label, modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
                        fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }

        // Binding to s lets each branch read the smart-cast state's fields, such as message or
        // groups.
        when (val s = wcState) {
            is WcState.Loading -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator(color = WcGold)
            }

            is WcState.Error -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(s.message, color = Color(0xFFFF6B6B), textAlign = TextAlign.Center)
                    Spacer(Modifier.height(12.dp))
                    // Retry only asks the model to load again; the screen switches away from the
                    // error once the collected state changes.
                    TvWcChip("Retry", false) { model.load() }
                }
            }

            is WcState.Success -> when (selectedTab.intValue) {
                0 -> GroupsTab(s.groups)
                1 -> ScheduleTab(s.matches, s.teamMap, phaseFilter, groupFilter, model)
            }
        }
    }
}

// ── Groups tab — 4 columns ────────────────────────────────────────────────────

@Composable
private fun GroupsTab(groups: List<WcGroup>) {
    // Fixed 4-column grid.
    LazyVerticalGrid(
        columns               = GridCells.Fixed(4),
        modifier              = Modifier.fillMaxSize(),
        contentPadding        = PaddingValues(16.dp),
        verticalArrangement   = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Group letters serve as lazy-grid keys, so they must be unique across the list.
        items(groups, key = { it.letter }) { g ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(darkSurface, RoundedCornerShape(10.dp))
                    .border(
                        width = 1.dp,
                        brush = Brush.linearGradient(listOf(WcGold.copy(alpha = 0.5f), Color.Transparent)),
                        shape = RoundedCornerShape(10.dp),
                    ),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(WcDark, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text("GROUP ${g.letter}", color = WcGold, fontWeight = FontWeight.Bold, fontSize = 13.sp)
                }
                // Even and odd rows alternate backgrounds; for example, rows 0 and 2 use
                // darkSurface, while rows 1 and 3 use the translucent variant.
                g.teams.forEachIndexed { idx, team ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(if (idx % 2 == 0) darkSurface else darkSurfaceVar.copy(alpha = 0.4f))
                            .padding(horizontal = 10.dp, vertical = 7.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(team.flagIcon ?: "", fontSize = 18.sp)
                        Spacer(Modifier.width(7.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(team.name, color = Color.White, fontWeight = FontWeight.SemiBold,
                                fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // The coach is appended after a dot separator only when present, so a
                            // team with no coach shows just its country.
                            Text("${team.country}${team.coach?.let {" · $it"} ?: ""}",
                                color = Color.White.copy(alpha = 0.45f), fontSize = 9.sp)
                        }
                        val pts = team.points
                        // Points appear only when the string is non-null and non-empty, so teams
                        // without standings leave the right side blank.
                        if (!pts.isNullOrEmpty()) Text(pts, color = WcGold, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}

// ── Schedule tab ──────────────────────────────────────────────────────────────

@Composable
private fun ScheduleTab(
    matches: List<WcMatch>,
    teamMap: Map<String, WcTeam>,
    phase: MatchPhase?,
    group: String?,
    model: WorldCupViewModel,
) {
    // A null entry is the "All" option; its position first makes it the leftmost chip.
    val phases = listOf<MatchPhase?>(null, MatchPhase.GROUP, MatchPhase.R32, MatchPhase.R16, MatchPhase.QF, MatchPhase.SF, MatchPhase.FINAL)
    // Phase and group filters apply one after the other, and a null filter passes every match.
    // groupBy keeps the incoming order of matches within a day, and the days are sorted by their
    // date string, which is chronological only for zero-padded year-month-day text.
    val filtered = matches
        .let { ms -> if (phase != null) ms.filter { it.phase() == phase } else ms }
        .let { ms -> if (group != null) ms.filter { it.group == group } else ms }
        .groupBy { it.date }
        .entries.sortedBy { it.key }

    Column(modifier = Modifier.fillMaxSize()) {
        // Phase chip row
        LazyRow(
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip is selected when its phase equals the current filter, so "All" is highlighted
            // while the filter is null.
            items(phases.size) { i ->
                val p = phases[i]
                TvWcChip(
                    label    = p?.name ?: "All",
                    selected = p == phase,
                    onClick  = remember(model, p) { PhaseFilterAction(model, p) },
                )
            }
        }

        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 16.dp)) {
            // For each day bucket, one header item is emitted and then one item per match, all in
            // a single LazyColumn.
            for ((date, dayMatches) in filtered) {
                // Header keys are built from the date alone; lazy-list keys must be unique, so
                // each date can appear as only one bucket.
                item(key = "" + date) {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .background(WcDark)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Box(modifier = Modifier.width(3.dp).height(16.dp).clip(RoundedCornerShape(2.dp)).background(WcGold))
                        Spacer(Modifier.width(8.dp))
                        Text(formatDateHeader(date), color = WcGold, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
                    }
                }
                // Match keys combine date and both team names; two matches sharing all three would
                // produce equal keys.
                items(dayMatches, key = { it.date + "" + it.team1 + "" + it.team2 }) { m ->
                    TvMatchCard(m, teamMap)
                }
            }
        }
    }
}

// ── Match card ────────────────────────────────────────────────────────────────

@Composable
private fun TvMatchCard(match: WcMatch, teamMap: Map<String, WcTeam>) {
    val context  = LocalContext.current
    // The first server decides both whether the card can play and what it plays; with none, the
    // click does nothing and the Watch badge is hidden.
    val server   = match.getFirstServer()

    Card(
        onClick = {
            server?.let { s ->
                val base = "https://streams.example/api/".trimEnd(*charArrayOf()).substringBeforeLast('/')
                // Any URL starting with "http", including https, is used as given; only other
                // values are treated as relative to the base.
                val url  = if (s.streamUrl.startsWith("http")) s.streamUrl
                           else base + "" + s.streamUrl.trimStart(*charArrayOf())
                val intent = Intent(context, PlayerActivity::class.java).apply {
                    putExtra("extra_stream_url", url)
                    putExtra("extra_stream_name", match.team1 + "" + match.team2)
                    // The referer extra is added only when non-blank, so the player sees no
                    // referer key at all rather than an empty one.
                    s.referer?.takeIf { it.isNotBlank() }?.let { putExtra("extra_stream_referer", it) }
                }
                context.startActivity(intent)
            }
        },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        colors   = CardDefaults.colors(containerColor = darkSurface),
    ) {
        Column(modifier = Modifier.padding(12.dp), horizontalAlignment = Alignment.Start) {
            // Top row: phase tag + ground + watch indicator
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // Group-stage matches show their group tag in gold; matches without a group
                    // show their round name in red instead.
                    if (match.group != null) {
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(WcGold.copy(alpha = 0.15f)).padding(horizontal = 6.dp, vertical = 2.dp),
                            contentAlignment = Alignment.TopStart,
                        ) { Text(match.group!!, color = WcGold, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold) }
                    } else {
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(WcRed.copy(alpha = 0.2f)).padding(horizontal = 6.dp, vertical = 2.dp),
                            contentAlignment = Alignment.TopStart,
                        ) { Text(match.round, color = WcRed.copy(alpha = 0.9f), style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold) }
                    }
                    // The venue text is weighted so it ellipsizes first, keeping the tag and the
                    // Watch badge fully visible.
                    match.ground?.let { ground ->
                        Spacer(Modifier.width(8.dp))
                        Text(ground, modifier = Modifier.weight(1f), color = Color.White.copy(alpha = 0.35f),
                            maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall)
                    }
                }
                if (server != null) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Icon(Icons.Default.PlayArrow, null, modifier = Modifier.size(14.dp), tint = vividGreen)
                        Text(" Watch", color = vividGreen, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            Spacer(Modifier.height(10.dp))

            // Teams
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                WcTeamBlock(name = match.team1, team = teamMap[match.team1])

                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    val score = match.score
                    // A score is shown only when it has exactly two entries; otherwise the kickoff
                    // time is shown instead.
                    if (score != null && score.size == 2) {
                        Text(score[0].toString() + "" + score[1], color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
                    } else {
                        Text("", color = Color.White.copy(alpha = 0.4f), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        // take(5) keeps the hours and minutes of a longer time string, for example
                        // "18:00:00" becomes "18:00".
                        val t = match.time?.take(5)
                        if (t != null) Text(t, color = vividGreen.copy(alpha = 0.8f), style = MaterialTheme.typography.labelSmall)
                    }
                }

                WcTeamBlock(name = match.team2, team = teamMap[match.team2])
            }
        }
    }
}

/**
 * Shows a team's flag and display name in a fixed 80dp column, looking the team up in the map by
 * the match's team string. When the lookup misses, the flag text is empty and the raw name from
 * the match is shown, wrapped to at most two lines.
 */
@Composable
private fun WcTeamBlock(name: String, team: WcTeam?) {
    Column(modifier = Modifier.width(80.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(team?.flagIcon ?: "", fontSize = 24.sp)
        Spacer(Modifier.height(4.dp))
        Text(team?.name ?: name, color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 2, style = MaterialTheme.typography.labelSmall)
    }
}

// ── Chip ──────────────────────────────────────────────────────────────────────

@Composable
private fun TvWcChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Focus is tracked per chip so D-pad focus can be drawn without changing the selection.
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(when { selected -> WcGold; focused -> WcGold.copy(alpha = 0.22f); else -> darkSurfaceVar })
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color      = when { selected -> WcDark; focused -> WcGold; else -> Color.White.copy(alpha = 0.65f) },
            fontSize   = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            maxLines   = 1,
        )
    }
}

// ── Date formatter ────────────────────────────────────────────────────────────

private fun formatDateHeader(iso: String): String {
    // Any parsing or indexing failure falls through to the catch block, which returns the input
    // text unchanged as the header.
    return try {
        val parts = iso.split("").map { it.toInt() }
        // Destructuring takes the first three numbers as year, month and day, and throws if fewer
        // than three were parsed.
        val (y, m, d) = parts
        val t = intArrayOf()
        // January and February are counted as part of the previous year, so the leap-day terms
        // only apply from March onward; for example, February 2026 uses 2025.
        val adj = if (m < 3) y - 1 else y
        // The year plus its leap-year corrections (adj/4 - adj/100 + adj/400), a per-month offset
        // from t and the day, taken mod 7, give a weekday index into DAYS; for 2025 the
        // corrections are 506, 20 and 5.
        val dow = (adj + adj/4 - adj/100 + adj/400 + t[m-1] + d) % 7
        // MONTHS is indexed by m directly because its index 0 is left empty.
        DAYS[dow] + "" + MONTHS[m] + " " + d + ""
    } catch (e: Exception) { iso }
}
