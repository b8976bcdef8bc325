package app.ui

import android.content.Context
import com.PanelUrl
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.unitvpro.ConfigResponse
import com.unitvpro.LaunchInfo
import com.unitvpro.LoginResponse
import com.unitvpro.MacResponse
import java.io.File
import java.io.IOException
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
    fun fetchConfig(callback: ResultHandler) {
        panel("get_config", ConfigResponse::class.java).enqueue(ApiResponseHandler(context, callback, this))
    }

    /** Whether this panel domain (and the saved reseller) may still be used; a block stops the app. */
    fun checkDomainStatus(callback: ResultHandler?) {
        val code = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getInt("SAVED_RESELLER_CODE", 0)
        panel("domain_status", DomainStatus::class.java, "domain" to URI(PanelUrl.base()).host, "code" to code.takeIf { it > 0 })
            .enqueue(ApiResponseHandler(this, context, callback, 3))
    }

    /** A player API list (categories, streams) handed to the callback on the main thread (null on failure). */
    fun playerList(serverUrl: String, username: String, password: String, action: String, type: Type, callback: ResultHandler) {
        player(serverUrl, username, password, action, type).enqueue(ApiResponseHandler(this, context, callback, 0))
    }

    /** The Xtream sign-in reply of a login (user_info status and expiry). */
    fun accountInfo(serverUrl: String, username: String, password: String, callback: StringCallback) {
        player(serverUrl, username, password, null, com.unitvpro.LoginResponse::class.java)
            .enqueue(ApiResponseHandler(this, context, ResultHandler { callback.onResponse(it) }, 0))
    }

    /** Signs in again with the login the panel handed out (subscription check). */
    fun authenticate(serverUrl: String, username: String, password: String, callback: ResultHandler) {
        player(serverUrl, username, password, null, com.unitvpro.LoginResponse::class.java).enqueue(ApiResponseHandler(this, context, callback, 0))
    }

    /** Problem reports of this device that the team resolved. */
    fun resolvedReports(mac: String, callback: ResultHandler) {
        panel("resolved_reports", object : com.google.gson.reflect.TypeToken<List<com.unitvpro.ResolvedFeedback>>() {}.type, "mac" to mac)
            .enqueue(ApiResponseHandler(this, context, callback, 2))
    }

    /** The account the panel holds for this device, when the saved login no longer signs in (startup). */
    fun requestContent(serverUrl: String, username: String, password: String, callback: ResultHandler) {
        checkMac(DeviceInfo.getDeviceId(context), callback)
    }

    /** The player API's sign-in reply of the saved login (status and expiry), when it no longer signs in (startup). */
    fun requestDetails(serverUrl: String, username: String, password: String, callback: ResultHandler) {
        player(serverUrl, username, password, null, LoginResponse::class.java).enqueue(replyOrMessage(callback))
    }

    /** Activation (mode 1) or trial code of this device: the account (MacResponse), else the server's message. */
    fun authenticate(mode: Int, deviceId: String, code: String, callback: ResultHandler) {
        panel("activate", MacResponse::class.java, "code" to code, "mac" to deviceId).enqueue(replyOrMessage(callback))
    }

    /** Block state of this device (key "blocked" with the message when blocked). */
    fun blockedInfo(mac: String, callback: ResultHandler) {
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

    /** Tells the panel about this device (its first start registers it). */
    fun registerDevice(deviceId: String, callback: ResultHandler?) {
        panel("register_device", JsonElement::class.java, "mac" to deviceId).enqueue(replyOrMessage(callback))
    }

    /** Reports the start; the reply says whether the reseller or this device is blocked. */
    fun sendLaunchInfo(resellerCode: Int?, packageName: String, deviceId: String, callback: ResultHandler) {
        panel("launch", LaunchInfo::class.java, "reseller_code" to resellerCode, "package" to packageName, "device_id" to deviceId)
            .enqueue(replyOrMessage(callback))
    }

    /** The account the panel holds for this device (MacResponse), else the server's message. */
    fun checkMac(deviceId: String, callback: ResultHandler) {
        panel("check_mac", MacResponse::class.java, "mac" to deviceId).enqueue(replyOrMessage(callback))
    }

    /** Sign-in with reseller code + user + password: the account (MacResponse), else the server's message. */
    fun login(resellerId: Int?, username: String, password: String, deviceId: String, extra: Any?, callback: ResultHandler) {
        panel("login", MacResponse::class.java, "code" to resellerId, "username" to username, "password" to password, "mac" to deviceId)
            .enqueue(replyOrMessage(callback))
    }

    /** The player API's sign-in reply for an account on its server (LoginResponse), else a message. */
    fun checkAccount(serverUrl: String, username: String, password: String, callback: ResultHandler) {
        val call = player(serverUrl, username, password, null, LoginResponse::class.java)
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            call.enqueue(replyOrMessage(callback))
            return
        }
        // On a worker thread (the home's startup check) the answer is there when this returns.
        try {
            val response = call.execute()
            replyOrMessage(callback).onResponse(call, response)
        } catch (e: IOException) {
            replyOrMessage(callback).onFailure(call, e)
        }
    }

    /** Downloads one list of the player API into a file, on this thread: null, else the error message. */
    fun downloadList(serverUrl: String, username: String, password: String, action: String, file: File): String? = try {
        val response = player(serverUrl, username, password, action, JsonElement::class.java).execute()
        if (response.raw.isSuccessful) {
            file.writeText(response.body.toString())
            null
        } else {
            parseErrorMessage(this, response.errorBody?.string()).ifEmpty { "Error ${response.raw.code}" }
        }
    } catch (e: IOException) {
        "Could not reach the server."
    }

    /** Hands the callback the reply's body, the server's message (a String) for a refusal, or a network message. */
    private fun replyOrMessage(callback: ResultHandler?) = object : CallbackListener {
        override fun onResponse(call: HttpCall, response: HttpResponse) {
            callback?.onResult(if (response.raw.isSuccessful) response.body
                else parseErrorMessage(this@ApiRepository, response.errorBody?.string()).ifEmpty { "Error ${response.raw.code}" })
        }

        override fun onFailure(call: HttpCall, error: Throwable) {
            callback?.onResult("Could not reach the server.")
        }
    }

    /** The device's account as the panel knows it (check_mac), for the settings payment check. */
    fun sendRequest(code: Any?, mac: String, password: Any?, callback: ResultHandler) = checkMac(mac, callback)

    companion object {
        /** The live channels that show a football game. */
        @JvmStatic
        fun channelsFor(fixture: com.unitvpro.FixtureItem): List<com.unitvpro.LiveStream> =
            ScheduleMatcher.findStreams(fixture).filterIsInstance<com.unitvpro.LiveStream>()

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
