// TEMP until issue3's API layer is merged
package app.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.PanelUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.unitvpro.ConfigResponse
import com.unitvpro.LaunchInfo
import com.unitvpro.MacResponse
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class ApiRepository(private val context: Context) {
    class DnsManager { @JvmField var currentDns: String? = null }
    @JvmField val dnsManager = DnsManager()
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

    fun fetchConfig(cb: Handler2) = call(backend("action=get_config"), ConfigResponse::class.java, object : Handler2 {
        override fun onResult(result: Any?): Any? {
            (result as? ConfigResponse)?.let { dnsManager.currentDns = null }
            return cb.onResult(result)
        }
    })

    fun checkDomain(code: Int?, cb: Handler2) = call(backend("action=domain_status&domain=" + enc(URL(PanelUrl.base()).host) + (code?.let { "&code=$it" } ?: "")),
        DomainStatus::class.java, cb) { c, t -> if (c == 403) DomainStatus().apply { message = message(t) } else null }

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
}
