package app.ui

import android.content.Context
import com.PanelUrl
import android.os.Handler
import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.unitvpro.LaunchInfo
import com.unitvpro.MacResponse
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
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

    // Sign-in requests (issue4)
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    private val main = Handler(Looper.getMainLooper())

    private fun enc(s: String?) = URLEncoder.encode(s ?: "", "UTF-8")

    private fun get(url: String): Pair<Int, String> {
        val c = URL(url).openConnection() as HttpURLConnection
        val code = c.responseCode
        val text = (if (code in 200..299) c.inputStream else c.errorStream)?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
        return code to text
    }

    private fun <T> call(url: String, type: Class<T>, cb: Handler2?, onError: (Int, String) -> Any? = { _, _ -> null }) {
        Thread {
            val r: Any? = try {
                val (code, text) = get(url)
                if (code in 200..299) gson.fromJson(text, type) else onError(code, text)
            } catch (e: Exception) { null }
            main.post { cb?.onResult(r) }
        }.start()
    }

    private fun backend(q: String) = PanelUrl.backend() + "api.php?" + q

    private fun message(text: String): String = try {
        gson.fromJson(text, Map::class.java)["message"] as? String ?: text
    } catch (e: Exception) { text }

    fun checkDomain(code: Int?, cb: Handler2) = call(backend("action=domain_status&domain=" + enc(URL(PanelUrl.base()).host) + (code?.let { "&code=$it" } ?: "")),
        DomainStatus::class.java, cb) { c, t -> if (c == 403) DomainStatus(null, message(t)) else null }

    fun registerDevice(deviceId: String, callback: Handler2?) = call(backend("action=register_device&mac=" + enc(deviceId)), Map::class.java, callback)

    fun sendLaunchInfo(code: Int?, pkg: String, deviceId: String, cb: Handler2) =
        call(backend("action=launch&package=" + enc(pkg) + "&device_id=" + enc(deviceId) + (code?.let { "&reseller_code=$it" } ?: "")), LaunchInfo::class.java, cb)

    fun checkMac(mac: String, cb: Handler2) = call(backend("action=check_mac&mac=" + enc(mac)), MacResponse::class.java, cb)

    fun login(code: Int?, user: String, pass: String, mac: String, extra: Any?, cb: ChannelSelectCallback) =
        call(backend("action=login&code=$code&username=" + enc(user) + "&password=" + enc(pass) + "&mac=" + enc(mac)), MacResponse::class.java, cb) { _, t -> message(t) }

    fun checkAccount(dns: String, user: String, pass: String, cb: Handler2) {
        Thread {
            val r: Any? = try {
                val (_, text) = get(dns + "player_api.php?username=" + enc(user) + "&password=" + enc(pass))
                val info = gson.fromJson(text, Map::class.java)["user_info"] as Map<*, *>
                if ((info["auth"] as? Number)?.toInt() != 1) "Invalid username or password."
                else if (info["status"] != "Active") "Account " + info["status"] + "."
                else info
            } catch (e: Exception) { "Could not reach the server." }
            main.post { cb.onResult(r) }
        }.start()
    }

    fun downloadList(dns: String, user: String, pass: String, action: String, file: File): String? = try {
        val (code, text) = get(dns + "player_api.php?username=" + enc(user) + "&password=" + enc(pass) + "&action=" + action)
        if (code in 200..299) { file.writeText(text); null } else message(text)
    } catch (e: Exception) { "Could not reach the server." }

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
