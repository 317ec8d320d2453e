package com.zalmefen.mudratvtv.data.model

data class WcTeam(
    val name: String,
    val country: String,
    val coach: String? = null,
    val flagIcon: String? = null,
    val points: String? = null,
)

data class WcGroup(val letter: String, val teams: List<WcTeam>)

data class WcMatch(
    val date: String,
    val time: String? = null,
    val team1: String,
    val team2: String,
    val group: String? = null,
    val round: String,
    val ground: String? = null,
    val score: List<Int>? = null,
    val servers: List<MatchServer>? = null,
)

enum class MatchPhase { GROUP, R32, R16, QF, SF, FINAL }

/** The phase of the tournament that a match's round names. */
fun WcMatch.phase(): MatchPhase {
    val r = round.lowercase()
    return when {
        group != null || r.startsWith("group") -> MatchPhase.GROUP
        "32" in r -> MatchPhase.R32
        "16" in r -> MatchPhase.R16
        r.startsWith("quarter") -> MatchPhase.QF
        r.startsWith("semi") -> MatchPhase.SF
        else -> MatchPhase.FINAL
    }
}

fun WcMatch.getFirstServer(): MatchServer? = servers?.firstOrNull()
