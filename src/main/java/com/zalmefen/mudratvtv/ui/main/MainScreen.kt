/*
 * Builds the TV main screen: a sidebar of six destinations beside a content pane that shows the
 * selected destination. MainScreen owns the selected index and an expanded flag. The sidebar
 * widens while any of its items holds focus and narrows once focus moves into the content pane,
 * with the width animated between the two constants below. On first composition it refreshes the
 * user and focuses the first item. TvNavItem draws each entry, with colors set by selection and by
 * its own focus.
 */
package com.zalmefen.mudratvtv.ui.main

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.OndemandVideo
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.SportsScore
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmefen.mudratvtv.ui.AppConfigViewModel
import com.zalmefen.mudratvtv.ui.auth.AuthViewModel
import com.zalmefen.mudratvtv.ui.common.NoPlanScreen
import com.zalmefen.mudratvtv.ui.highlights.HighlightsScreen
import com.zalmefen.mudratvtv.ui.home.HomeScreen
import com.zalmefen.mudratvtv.ui.livematches.LiveMatchesScreen
import com.zalmefen.mudratvtv.ui.livetv.LiveTVScreen
import com.zalmefen.mudratvtv.ui.profile.ProfileScreen
import com.zalmefen.mudratvtv.ui.theme.DarkBackground
import com.zalmefen.mudratvtv.ui.theme.DarkSurface
import com.zalmefen.mudratvtv.ui.theme.VividGreen
import com.zalmefen.mudratvtv.ui.worldcup.WorldCupScreen

/**
 * The third argument is the index that selectedIndex is compared with and that the when in
 * MainScreen switches on, so this list and those branches must stay in step; 5 is also the index
 * let through the plan check.
 */
private val navItems = listOf(
    NavItem("Home",       Icons.Filled.Home,              0),
    NavItem("Live TV",    Icons.Filled.LiveTv,            1),
    NavItem("Matches",    Icons.Filled.SportsScore,       2),
    NavItem("Highlights", Icons.Filled.OndemandVideo,     3),
    NavItem("World Cup",  Icons.Filled.EmojiEvents,       4),
    NavItem("Profile",    Icons.Filled.Person,            5),
)

/**
 * With 6 dp of outer padding on each side and no inner horizontal padding when collapsed, 64 dp
 * leaves 52 dp in which the 22 dp icon is centered.
 */
private val COLLAPSED_WIDTH = 64.dp
private val EXPANDED_WIDTH = 220.dp

@Composable
fun MainScreen(
    authViewModel: AuthViewModel,
    appConfigVm: AppConfigViewModel,
    onLoggedOut: () -> Unit,
) {
    // Only an explicit false below shows NoPlanScreen; any other value lets the chosen screen
    // render.
    val hasPlan by authViewModel.hasPlan.collectAsState()
    var selectedIndex by remember { mutableIntStateOf(0) }
    // Starts expanded because the launch effect moves focus into the sidebar straight away.
    var expanded by remember { mutableStateOf(true) }
    val firstNavFocus = remember { FocusRequester() }

    val navWidth by animateDpAsState(
        targetValue = if (expanded) EXPANDED_WIDTH else COLLAPSED_WIDTH,
        animationSpec = tween(180),
        label = "nav_width",
    )

    // Keyed on Unit, so it runs once each time MainScreen enters composition; requestFocus works
    // because item 0 has already attached firstNavFocus in that same composition.
    LaunchedEffect(Unit) {
        authViewModel.refreshMe()
        firstNavFocus.requestFocus()
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(DarkBackground),
    ) {
        // ── Sidebar ────────────────────────────────────────────────────────
        Column(
            modifier = Modifier
                .width(navWidth)
                .fillMaxHeight()
                .background(DarkSurface)
                .onFocusChanged { expanded = it.hasFocus }
                .padding(vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Only the first item gets the FocusRequester, so startup focus always lands on Home.
            navItems.forEachIndexed { i, item ->
                TvNavItem(
                    item = item,
                    selected = selectedIndex == item.index,
                    expanded = expanded,
                    modifier = if (i == 0) Modifier.focusRequester(firstNavFocus) else Modifier,
                    onClick = { selectedIndex = item.index },
                )
            }
            // Takes up the leftover height so the divider sits at the bottom of the sidebar.
            Spacer(Modifier.weight(1f))
            if (expanded) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = Color.White.copy(alpha = 0.08f),
                )
            }
        }

        // ── Content ────────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .onFocusChanged { if (it.hasFocus) expanded = false },
        ) {
            // Profile stays reachable without a plan; it is the only screen given onLoggedOut, so
            // logging out stays possible.
            if (hasPlan == false && selectedIndex != 5) {
                NoPlanScreen()
            } else {
                // An index outside 0..5 matches no branch and leaves the pane empty.
                when (selectedIndex) {
                    0 -> HomeScreen()
                    1 -> LiveTVScreen()
                    2 -> LiveMatchesScreen()
                    3 -> HighlightsScreen()
                    4 -> WorldCupScreen()
                    5 -> ProfileScreen(authViewModel, onLoggedOut)
                }
            }
        }
    }
}

/**
 * Draws one sidebar entry; the caller supplies selection and expansion, and the item tracks only
 * its own focus.
 */
@Composable
private fun TvNavItem(
    item: NavItem,
    selected: Boolean,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Set from isFocused, not hasFocus, so it reflects only this row's clickable focus target.
    var focused by remember { mutableStateOf(false) }
    // Selection is checked before focus, so a selected row keeps green text even while focused.
    val textColor by animateColorAsState(
        when {
            selected -> VividGreen
            focused  -> Color.White
            else     -> Color.White.copy(alpha = 0.5f)
        },
        label = "nav_text",
    )
    val iconColor by animateColorAsState(
        when {
            selected -> VividGreen
            focused  -> Color.White
            else     -> Color.White.copy(alpha = 0.4f)
        },
        label = "nav_icon",
    )
    // The highlight depends only on focus; a selected row without focus shows no background and is
    // marked by the indicator bar instead.
    val bg by animateColorAsState(
        when {
            focused  -> VividGreen.copy(alpha = 0.18f)
            else     -> Color.Transparent
        },
        label = "nav_bg",
    )

    // Order matters: clip comes before background so the focus highlight has rounded corners, and
    // onFocusChanged sits before clickable so it sees the focus of that clickable node; the inner
    // horizontal padding drops to 0 when collapsed so the icon can center.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp, vertical = 2.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(
                horizontal = if (expanded) 10.dp else 0.dp,
                vertical = 11.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selected indicator bar (only in expanded)
        if (expanded) {
            // A 3 by 20 dp bar that turns green when selected; it is transparent otherwise so the
            // icon and text keep the same position.
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .height(20.dp)
                    .background(
                        if (selected) VividGreen else Color.Transparent
                    ),
            )
            Spacer(Modifier.width(10.dp))
        }

        // Icon — centered when collapsed
        Box(
            modifier = if (expanded) Modifier else Modifier.fillMaxWidth(),
            contentAlignment = if (expanded) Alignment.CenterStart else Alignment.Center,
        ) {
            // The label stays as contentDescription, so the icon is still named when collapsed and
            // no text is shown.
            Icon(
                imageVector = item.icon,
                contentDescription = item.label,
                modifier = Modifier.size(22.dp),
                tint = iconColor,
            )
        }

        // Text appears only when expanded; when collapsed the row holds just the full-width icon
        // box.
        if (expanded) {
            Spacer(Modifier.width(12.dp))
            Text(
                text = item.label,
                color = textColor,
                fontSize = 15.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
