/*
 * Draws the live TV screen: a row of group chips, an optional message, and a grid of channel cards
 * whose state comes from the view model. There are two kinds of card, the app's own streams and
 * Sportika channels. Own streams start PlayerActivity directly through startPlayer. A Sportika
 * stream arrives later through the view model's toPlay state, which a LaunchedEffect turns into a
 * player launch before clearing it.
 */
package com.zalmefen.mudratvtv.ui.livetv

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import coil.compose.AsyncImage
import com.zalmefen.mudratvtv.data.model.SportikaChannel
import com.zalmefen.mudratvtv.data.model.StreamItem
import com.zalmefen.mudratvtv.ui.player.PlayerActivity
import com.zalmefen.mudratvtv.ui.theme.DarkBackground
import com.zalmefen.mudratvtv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratvtv.ui.theme.VividGreen

@Composable
fun LiveTVScreen(vm: LiveTVViewModel = viewModel()) {
    val items = vm.items
    val context = LocalContext.current
    // remember keeps one requester across recompositions. It is passed to LiveTvGridItem, and
    // focus is requested on it once items load.
    val firstItemFocus = remember { FocusRequester() }

    // The effect is keyed on toPlay, so it reruns only when a new stream is set. Calling played
    // resets toPlay to null, so the same stream is not launched twice.
    LaunchedEffect(vm.toPlay) {
        vm.toPlay?.let {
            startPlayer(context, it)
            vm.played()
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(DarkBackground)
            .padding(16.dp),
    ) {
        val chip = GroupChipItem(vm.groups, vm, vm.selectedGroup)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(
                vm.groups.size,
                key = ItemKeyLambda({ it!! }, vm.groups),
                contentType = ItemTypeLambda(NullItemLambda(), vm.groups),
            ) { i -> chip(this, i) }
        }
        vm.message?.let { Text(it, Modifier.padding(top = 8.dp), Color(0xFFFF6B6B)) }
        // Loading and Error replace the grid entirely, while the chip row above stays visible.
        when (val s = vm.streams) {
            is StreamState.Loading -> CircularProgressIndicator(Modifier.padding(24.dp), color = VividGreen)
            is StreamState.Error -> Text(s.message, Modifier.padding(24.dp), color = Color(0xFFFF6B6B))
            is StreamState.Success -> {
                val cell = LiveTvGridItem(items, firstItemFocus, context, vm)
                // Runs each time items changes, and moves focus to the first card only when there
                // is one. runCatching absorbs the exception requestFocus throws if the requester
                // is not yet attached.
                LaunchedEffect(items) {
                    if (items.isNotEmpty()) runCatching { firstItemFocus.requestFocus() }
                }
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(150.dp),
                    modifier = Modifier.padding(top = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    items(
                        items.size,
                        key = IndexedItemKeyLambda({ _, it ->
                            if (it is LiveTvItem.MyChannel) it.stream.id else (it as LiveTvItem.Sportika).channel.slug
                        }, items),
                        span = IndexedItemSpanLambda({ _, _, _ -> GridItemSpan(1) }, items),
                        contentType = IndexedItemTypeLambda(items),
                    ) { i -> cell(this, i) }
                }
            }
        }
    }
}

/**
 * Passes the stream to PlayerActivity as string extras. Referer and license are added only when
 * non-null, so otherwise the player finds them absent. These key names must match the ones
 * PlayerActivity reads.
 */
internal fun startPlayer(context: Context, stream: StreamItem) {
    context.startActivity(
        Intent(context, PlayerActivity::class.java)
            .putExtra("extra_stream_url", stream.streamUrl)
            .putExtra("extra_stream_name", stream.name)
            .putExtra("extra_stream_logo", stream.logo)
            .apply {
                stream.referer?.let { putExtra("extra_stream_referer", it) }
                stream.licenseUri?.let { putExtra("extra_stream_license", it) }
            },
    )
}

@Composable
fun MyChannelCard(channel: StreamItem, context: Context, modifier: Modifier = Modifier) {
    ChannelCard(channel.name, channel.logo, modifier) { startPlayer(context, channel) }
}

@Composable
fun SportikaChannelCard(channel: SportikaChannel, modifier: Modifier = Modifier, onClick: () -> Unit) {
    ChannelCard(channel.name, channel.logo, modifier, onClick)
}

/**
 * Shared card body for both channel kinds: a logo 56 dp high above a name cut to one line.
 */
@Composable
private fun ChannelCard(name: String, logo: String?, modifier: Modifier, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = modifier, colors = CardDefaults.colors(containerColor = DarkSurfaceVar)) {
        Column(Modifier.fillMaxWidth().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            AsyncImage(model = logo, contentDescription = null, modifier = Modifier.height(56.dp))
            Text(name, color = Color.White, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
