package com.zalmefen.mudratvtv.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zalmefen.mudratvtv.data.model.AdItem
import com.zalmefen.mudratvtv.ui.theme.DarkSurfaceVar
import kotlinx.coroutines.delay

@Composable
fun AdSlider(banners: List<AdItem>) {
    if (banners.isEmpty()) return
    var index by remember(banners) { mutableIntStateOf(0) }

    LaunchedEffect(banners) {
        while (true) {
            delay(5_000)
            index = (index + 1) % banners.size
        }
    }

    AsyncImage(
        model = banners[index].imageUrl,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 8.dp)
            .height(110.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(DarkSurfaceVar),
        contentScale = ContentScale.Crop,
    )
}
