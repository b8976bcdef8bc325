package app.ui

import android.content.Context
import com.PanelUrl
import com.google.gson.JsonParser
import com.unitvpro.ConfigResponse
import java.lang.reflect.Type
import java.net.URI
import java.net.URLEncoder

/**
 * The app's requests to the panel backend (PanelUrl.backend() + "api.php?action=...") and to the
 * Xtream-style player API of a DNS; replies go through ApiResponseHandler.
 */
class ApiRepository(context: Context) {
    private val context: Context = context.applicationContext

    @JvmField
    val dnsManager = DnsManager(this.context)

    /** A panel backend call: the action and its parameters, sent as a form. */
    fun panel(action: String, type: Type, vararg params: Pair<String, Any?>): HttpCall =
        HttpCall(PanelUrl.backend() + "api.php", query(listOf("action" to action) + params), type)

    /** A player API call on the given DNS (no action: the sign-in reply). */
    fun player(serverUrl: String, username: String, password: String, action: String?, type: Type, vararg params: Pair<String, Any?>): HttpCall {
        val base = if (serverUrl.endsWith("/")) serverUrl else "$serverUrl/"
        val all = listOf("username" to username, "password" to password, "action" to action) + params
        return HttpCall(base + "player_api.php?" + query(all), null, type)
    }

    /** Panel config: DNS list, global message, support number, football and download settings. */
    fun fetchConfig(callback: Handler2) {
        panel("get_config", ConfigResponse::class.java).enqueue(ApiResponseHandler(context, callback, this))
    }

    /** Whether this panel domain (and the saved reseller) may still be used; a block stops the app. */
    fun checkDomainStatus(callback: Handler2?) {
        val code = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getInt("SAVED_RESELLER_CODE", 0)
        panel("domain_status", DomainStatus::class.java, "domain" to URI(PanelUrl.base()).host, "code" to code.takeIf { it > 0 })
            .enqueue(ApiResponseHandler(this, context, callback, 3))
    }

    /** A player API list (categories, streams) handed to the callback on the main thread (null on failure). */
    fun playerList(serverUrl: String, username: String, password: String, action: String, type: Type, callback: Handler2) {
        player(serverUrl, username, password, action, type).enqueue(ApiResponseHandler(this, context, callback, 0))
    }

    /** Whether the saved login still signs in: on a worker thread the answer is there when this returns. */
    fun checkAccount(serverUrl: String, username: String, password: String, callback: Handler2) {
        val call = player(serverUrl, username, password, null, com.unitvpro.LoginResponse::class.java)
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            call.enqueue(ApiResponseHandler(this, context, callback, 0))
            return
        }
        callback.onResult(try { call.execute().body } catch (e: java.io.IOException) { null })
    }

    /** The Xtream sign-in reply of a login (user_info status and expiry). */
    fun accountInfo(serverUrl: String, username: String, password: String, callback: StringCallback) {
        player(serverUrl, username, password, null, com.unitvpro.LoginResponse::class.java)
            .enqueue(ApiResponseHandler(this, context, Handler2 { callback.onResponse(it) }, 0))
    }

    /** Signs in again with the login the panel handed out (subscription check). */
    fun authenticate(serverUrl: String, username: String, password: String, callback: Handler2) {
        player(serverUrl, username, password, null, com.unitvpro.LoginResponse::class.java).enqueue(ApiResponseHandler(this, context, callback, 0))
    }

    /** The account of this device (subscription state, renewal link, Pix key); null when the panel does not know it. */
    fun checkMac(mac: String, callback: Handler2) {
        panel("check_mac", com.unitvpro.MacResponse::class.java, "mac" to mac).enqueue(ApiResponseHandler(this, context, callback, 2))
    }

    /** Problem reports of this device that the team resolved. */
    fun resolvedReports(mac: String, callback: Handler2) {
        panel("resolved_reports", object : com.google.gson.reflect.TypeToken<List<com.unitvpro.ResolvedFeedback>>() {}.type, "mac" to mac)
            .enqueue(ApiResponseHandler(this, context, callback, 2))
    }

    /** Marks a resolved report as seen. */
    fun acknowledgeReport(id: String?) {
        panel("resolve_report", Map::class.java, "id" to id).enqueue(ApiResponseHandler(this, context, Handler2 { null }, 2))
    }

    /** Block state of this device (key "blocked" with the message when blocked). */
    fun blockedInfo(mac: String, callback: Handler2) {
        val code = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getInt("SAVED_RESELLER_CODE", 0)
        panel("blocked_info", BlockedInfo::class.java, "mac" to mac, "code" to code.takeIf { it > 0 }).enqueue(ApiResponseHandler(this, context, callback, 2))
    }

    /** Football games of the day with their channel ids, on this thread (empty on failure). */
    fun fixtures(): List<com.unitvpro.FixtureItem> = try {
        val body = panel("fixtures", FixturesReply::class.java).execute().body as FixturesReply?
        body?.response ?: emptyList()
    } catch (e: java.io.IOException) {
        emptyList()
    }

    class FixturesReply(val response: List<com.unitvpro.FixtureItem>? = null)

    /** The retro games list; the home shows it (ActionRunnable 11) or the error (12). */
    fun retroGames(activity: com.unitvpro.MainActivity) {
        panel("retro_games", com.unitvpro.RetroGamesResponse::class.java).enqueue(object : CallbackListener {
            override fun onResponse(call: HttpCall, response: HttpResponse) = activity.runOnUiThread(ActionRunnable(activity, 11, response))
            override fun onFailure(call: HttpCall, error: Throwable) = activity.runOnUiThread(ActionRunnable(activity, 12, error))
        })
    }

    companion object {
        private fun query(params: List<Pair<String, Any?>>): String =
            params.filter { it.second != null }.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }

        /** Shows a server's error message; false when there is none to show. */
        @JvmStatic
        fun reportError(repo: ApiRepository, context: Context, code: Int, message: String?): Boolean {
            if (message.isNullOrBlank()) return false
            UiUtils.showMessage(context, "$message ($code)")
            return true
        }

        /** The "message" (or "error") of a JSON error body, else the body's text. */
        @JvmStatic
        fun parseErrorMessage(repo: ApiRepository, text: String?): String {
            if (text.isNullOrBlank()) return ""
            return try {
                val json = JsonParser.parseString(text).asJsonObject
                (json.get("message") ?: json.get("error"))?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            } catch (e: RuntimeException) {
                text.trim()
            }
        }
    }
}
