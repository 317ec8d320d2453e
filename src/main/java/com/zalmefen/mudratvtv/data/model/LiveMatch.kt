package com.zalmefen.mudratvtv.data.model

data class MatchServer(
    val name: String,
    val quality: String? = null,
    val streamUrl: String,
    val referer: String? = null,
)

data class LiveMatch(
    val id: String,
    val source: String,
    val homeTeamName: String,
    val awayTeamName: String,
    val homeTeamLogo: String?,
    val awayTeamLogo: String?,
    val leagueName: String?,
    val isLive: Boolean,
    val matchScore: String?,
    val displayStatus: String,
    val matchDatetime: String?,
    val servers: List<MatchServer>,
)

/** One match as the live feeds (`live/fmp`, `live/soco`) send it. */
data class LiveFeedItem(
    val id: Int,
    val source: String,
    val home: String,
    val away: String,
    val homeLogo: String? = null,
    val awayLogo: String? = null,
    val league: String? = null,
    val status: String,
    val minute: Int? = null,
    val score: String? = null,
    val startTime: String? = null,
    val servers: List<MatchServer>? = null,
) {
    fun toLiveMatch(): LiveMatch {
        val live = status.equals("live", ignoreCase = true)
        return LiveMatch(
            id = id.toString(),
            source = source,
            homeTeamName = home,
            awayTeamName = away,
            homeTeamLogo = homeLogo,
            awayTeamLogo = awayLogo,
            leagueName = league,
            isLive = live,
            matchScore = score,
            displayStatus = when {
                live -> minute?.let { "LIVE $it'" } ?: "LIVE"
                status.equals("finished", ignoreCase = true) -> "FT"
                else -> startTime?.substringAfter('T')?.take(5) ?: status
            },
            matchDatetime = startTime,
            servers = servers.orEmpty(),
        )
    }
}
