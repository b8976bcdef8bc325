package com.unitvpro

// Replies of the panel backend and the player API. JSON keys in snake case map to these fields
// (app.ui.HttpCall.GSON: stream_id -> streamId); getters are the ones the callers use.

/** Panel config. */
class ConfigResponse(
    val dns: List<String>? = null,
    val messageGlobal: String? = null,
    val support_whatsapp: String? = null,
    val events_url: String? = null,
    val news_banner_url: String? = null,
    val football_api_key: String? = null,
    val football_source: String? = null,
    val mobile_download_url: String? = null,
    val netplay_enabled: Int? = null,
    val app_name: String? = null,
    val app_logo: String? = null,
    val app_background: String? = null,
    val update_version_code: Int? = null,
    val update_url: String? = null,
    val update_required: Boolean? = null,
)

/** Panel reply to a device/MAC lookup, a sign-in or a code: the account and its plan. */
class MacResponse(
    val active: Boolean = false,
    val username: String? = null,
    val password: String? = null,
    val dns: String? = null,
    val message: String? = null,
    val renew_url: String? = null,
    val pix_key: String? = null,
    val pix_type: String? = null,
    val billing_value: String? = null,
    val retroEnabled: Boolean = false,
)

/** Panel reply to the launch report: "blocked" with a message for a blocked reseller or device. */
class LaunchInfo(val status: String? = null, val code: Int? = null, val message: String? = null)

/** Player API sign-in reply. */
class LoginResponse(val userInfo: UserInfo? = null) {
    class UserInfo(val status: String? = null, val expDate: String? = null)
}

class Category(val categoryId: String = "", val categoryName: String = "")

class LiveStream(
    val streamId: Int = 0,
    val name: String? = null,
    val categoryId: String = "",
    val streamIcon: String? = null,
    val alternativeStreams: List<LiveStream>? = null,
)

class VodStream(
    val name: String? = null,
    val categoryId: String? = null,
    val streamId: Int = 0,
    val streamIcon: String? = null,
    val containerExtension: String? = null,
    val plot: String? = null,
    val rating: String? = null,
    val added: String? = null,
)

class SeriesEpisodeRef(
    val id: String? = null,
    val episodeNum: Int = 0,
    val title: String? = null,
    val containerExtension: String? = null,
)

/** One EPG programme: title in Base64, times in unix seconds. */
class EpgListing(val title: String? = null, val startTimestamp: Long? = null, val stopTimestamp: Long? = null)

class ShortEpgResponse(val epgListings: List<EpgListing>? = null)

/** A programme or game the user asked to be reminded of. */
data class ScheduledProgram(
    val channelStreamId: Int,
    val channelName: String,
    val programTitle: String,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val isFootball: Boolean = false,
)

class RetroGame(
    val nome: String? = null,
    val categoria: String? = null,
    val romName: String? = null,
    val ext: String? = null,
    val downloadUrl: String? = null,
    val tamanho: Int = 0,
    val capa: String? = null,
)

class RetroGamesResponse(val success: Boolean = false, val games: List<RetroGame>? = null, val message: String? = null)

class FeedbackResponse(val status: String? = null)

class ResolvedFeedback(val mediaType: String? = null, val channelName: String? = null, val problemType: String? = null)

/** A netplay room of the panel; its description holds the room password (empty = open room). */
class OnlineRoom(
    val roomId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val max: Int = 2,
    val gameId: String? = null,
    val rom: String? = null,
    val url: String? = null,
    val scope: String? = null,
    val playerCount: Int = 0,
    val state: String? = null,
)

class RoomsResponse(val success: Boolean = false, val rooms: List<OnlineRoom>? = null, val message: String? = null)

/** Reply to creating or joining a room: the room and this player's number in it (1 = host). */
class RoomReply(val success: Boolean = false, val roomId: String? = null, val playerIndex: Int = 0, val message: String? = null)

/** Football fixtures (API-Football shape). */
class FixtureItem(val fixture: FixtureData? = null, val league: LeagueData? = null, val teams: TeamsData? = null, val channels: List<Int>? = null)

class FixtureData(val date: String? = null, val status: StatusData? = null, val timestamp: Long? = null)

class StatusData(val short: String? = null)

class LeagueData(val name: String? = null)

class TeamsData(val home: TeamInfo? = null, val away: TeamInfo? = null)

class TeamInfo(val name: String? = null)
