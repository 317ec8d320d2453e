/*
 * Builds the home screen as one vertically scrolling column: a promo slider, a row of live match
 * cards, a row of featured highlight cards, then two more ad sliders. All data comes from
 * HomeViewModel state flows collected as Compose state, so any new emission recomposes the screen.
 * Each lazy row wires its items through small function objects that map an index to that item's
 * content, key and content type. Clicking a match card opens a dialog listing that match's
 * servers. Clicking a highlight card hands the item to playHighlight.
 */
package com.zalmefen.mudratvtv.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import coil.compose.AsyncImage
import com.zalmefen.mudratvtv.data.model.HighlightItem
import com.zalmefen.mudratvtv.data.model.LiveMatch
import com.zalmefen.mudratvtv.ui.common.AdSlider
import com.zalmefen.mudratvtv.ui.highlights.playHighlight
import com.zalmefen.mudratvtv.ui.livematches.CompactMatchCard
import com.zalmefen.mudratvtv.ui.livematches.ListItemContent
import com.zalmefen.mudratvtv.ui.theme.darkBackground
import com.zalmefen.mudratvtv.ui.theme.darkSurface
import com.zalmefen.mudratvtv.ui.theme.darkSurfaceVar

@Composable
fun HomeScreen(model: HomeViewModel = viewModel()) {
    // collectAsState subscribes for as long as HomeScreen stays in composition, and each delegate
    // reads the flow's latest value.
    val homeSlider by model.homeSlider.collectAsState()
    val fmpMatches by model.fmpMatches.collectAsState()
    val fmpLoading by model.fmpLoading.collectAsState()
    val highlights by model.featuredHighlights.collectAsState()
    val banner1 by model.banner1.collectAsState()
    val banner2 by model.banner2.collectAsState()
    // Both lazy rows share this padding, so live matches and highlights line up horizontally.
    val rowPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp)

    // Only the outer column scrolls vertically, and the rows inside scroll horizontally. A
    // vertically scrolling lazy list nested here would get an infinite height constraint and fail.
    Column(
        Modifier
            .fillMaxSize()
            .background(darkBackground)
            .verticalScroll(rememberScrollState()),
    ) {
        AdSlider(banners = homeSlider)
        SectionTitle("Live Matches")
        LazyRow(contentPadding = rowPadding, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // While loading, four shimmer placeholders without keys fill the row in place of match
            // cards.
            if (fmpLoading) {
                items(4, itemContent = HomeScreenSingletons.shimmerItem)
            } else {
                val content = LiveMatchRowContent(fmpMatches)
                // Keys are match ids. The !! in the key lambda throws if a key comes back null,
                // and Compose lazy lists reject duplicate keys, so two matches with the same id in
                // fmpMatches crash the row.
                val key = LiveMatchRowKey({ (it as LiveMatch).id }, fmpMatches)
                items(
                    fmpMatches.size,
                    key = { key(it)!! },
                    contentType = LiveMatchRowContentType(
                        LiveMatchRowDefaultContentType, fmpMatches,
                    ),
                ) { i -> content(this, i) }
            }
        }
        SectionTitle("Featured Highlights")
        LazyRow(contentPadding = rowPadding, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // This row is wired the same way as the live row. Every content type resolves to null,
            // so all highlight cards share one reuse pool.
            val content = HighlightRowContent(highlights)
            val key = HighlightRowKey({ (it as HighlightItem).id }, highlights)
            items(
                highlights.size,
                key = { key(it)!! },
                contentType = HighlightRowContentType(
                    HighlightRowDefaultContentType, highlights,
                ),
            ) { i -> content(this, i) }
        }
        // These two sliders are fed by separate flows, banner1 and banner2, each passed to
        // AdSlider as is.
        AdSlider(banners = banner1)
        AdSlider(banners = banner2)
    }
}

/**
 * The 14 dp start padding matches rowPadding, so each title aligns with the first card below it.
 */
@Composable
private fun SectionTitle(title: String) {
    Text(
        title,
        modifier = Modifier.padding(start = 14.dp, top = 10.dp),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * A fixed 260 × 110 dp rounded box with a static horizontal gradient that does not animate. Its
 * 260 dp width matches the width TvMatchCard gives its card.
 */
@Composable
internal fun ShimmerCard() {
    Box(
        Modifier
            .size(260.dp, 110.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Brush.horizontalGradient(listOf(darkSurfaceVar, darkSurface, darkSurfaceVar))),
    )
}

@Composable
internal fun TvMatchCard(match: LiveMatch) {
    val context = LocalContext.current
    // Holds the match whose server list is open. remember keeps it across recompositions of this
    // card, and null means no dialog is shown.
    val picked = remember { mutableStateOf<LiveMatch?>(null) }
    Box(Modifier.width(260.dp)) {
        // A click only stores the match, and that state change brings up the dialog below.
        CompactMatchCard(match, onMatchClick = { picked.value = it })
    }
    picked.value?.let { m ->
        AlertDialog(
            onDismissRequest = { picked.value = null },
            confirmButton = {},
            text = {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A new ListItemContent is built for each row and invoked at once with the
                    // item scope and index.
                    items(m.servers.size) { i -> ListItemContent(m.servers, context, m, picked)(this, i) }
                }
            },
            containerColor = darkSurface,
        )
    }
}

@Composable
internal fun TvHighlightFeaturedCard(item: HighlightItem) {
    // The TV Material Card handles focus and click. A click passes the highlight and the current
    // context to playHighlight.
    val context = LocalContext.current
    Card(
        onClick = { playHighlight(context, item) },
        modifier = Modifier.width(240.dp),
        colors = CardDefaults.colors(containerColor = darkSurfaceVar),
    ) {
        Column {
            // The thumbnail is cropped to fill a 240 × 135 dp frame, which is 16:9. darkSurface
            // shows behind it while no image is drawn.
            AsyncImage(
                model = item.thumbnail,
                contentDescription = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(135.dp)
                    .background(darkSurface),
                contentScale = ContentScale.Crop,
            )
            // Titles longer than two lines end with an ellipsis.
            Text(
                item.title,
                modifier = Modifier.padding(10.dp),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
