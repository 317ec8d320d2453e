/*
 * Draws one selectable team row in a lazy list, looking the team up by index in items and its
 * selection in the shared selectedTeams set of team names. Selection is keyed by name, so teams
 * sharing a name are selected or cleared together. Tapping the row and tapping the checkbox each
 * pass the team and selectedTeams to separate handler objects, and the row handler also gets the
 * selection seen at composition. Because the row reads selectedTeams.value while composing,
 * assigning a new set to that state recomposes the row with its new highlight, checkbox and text
 * style.
 */
package com.zalmefen.mudratvtv.ui.highlights

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zalmefen.mudratvtv.ui.theme.darkSurfaceVar
import com.zalmefen.mudratvtv.ui.theme.greenContainer
import com.zalmefen.mudratvtv.ui.theme.vividGreen

// One row of the team filter list: checkbox, crest (or initial) and team name.
internal class TeamFilterItem(
    private val items: List<TeamFilter>,
    private val selectedTeams: MutableState<Set<String>>,
) {
    /**
     * Builds the row for items[idx]; idx must lie within items or the lookup throws.
     */
    @Composable
    fun invoke(
        it: LazyItemScope,
        idx: Int,
    ) {
        val team = items[idx]
        // Reading the state here, during composition, is what makes this row update when the
        // selected set changes.
        val isSelected = selectedTeams.value.contains(team.name)
        // Modifier order matters: clip comes before background so the selected tint (vivid green
        // at 10% alpha) has rounded corners, and clickable comes before padding so the padded area
        // also takes taps.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                .background(if (isSelected) vividGreen.copy(alpha = 0.1f) else Color.Transparent)
                .clickable(onClick = ToggleTeamAction(isSelected, team, selectedTeams))
                .padding(horizontal = 4.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkbox mirrors isSelected, and its change callback is a separate object from
            // the row's click handler.
            Checkbox(
                checked = isSelected,
                onCheckedChange = TeamToggleListener(team, selectedTeams),
                colors = CheckboxDefaults.colors(
                    checkedColor = vividGreen,
                    uncheckedColor = Color.White.copy(alpha = 0.4f),
                    checkmarkColor = greenContainer,
                ),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier = Modifier.size(28.dp).clip(CircleShape).background(darkSurfaceVar),
                contentAlignment = Alignment.Center,
            ) {
                val url = team.imageUrl
                // Null, empty or whitespace-only URLs fall back to the initial; for a team named
                // "porto" with no URL the badge shows "P".
                if (!url.isNullOrBlank()) {
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(team.imageUrl).crossfade(true).build(),
                        contentDescription = team.name,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.fillMaxSize().padding(3.dp),
                    )
                } else {
                    // No crest available: show the team's initial instead
                    Text(
                        team.name.take(1).uppercase(),
                        color = vividGreen, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                    )
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            // The name turns vivid green and semi-bold when selected, and stays white at normal
            // weight otherwise.
            Text(
                team.name,
                color = if (isSelected) vividGreen else Color.White,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
