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
