/*
 * Asks the panel, inside a coroutine, whether this app's domain is blocked. The request sends the
 * host of PanelUrl.base() and any saved reseller code, and a result of true means blocked.
 */
package app.ui

import com.PanelUrl
import com.unitvpro.SplashActivity
import java.net.URI
import kotlinx.coroutines.CoroutineScope

/** The start-up block check: whether the panel reports this domain (or the saved reseller) as blocked. */
class SplashCheckTask(private val activity: SplashActivity, private val extra: Any?, private val mode: Int) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // An unset code reads as 0, and takeIf turns that into null, so only positive codes are
        // sent.
        val code = activity.getSharedPreferences("XTREAM_PREFS", 0).getInt("SAVED_RESELLER_CODE", 0)
        return try {
            val response = activity.apiRepository.panel("domain_status", DomainStatus::class.java,
                "domain" to URI(PanelUrl.base()).host, "code" to code.takeIf { it > 0 }).execute()
            // The result is true for an HTTP 403, or for a successful reply whose body has no
            // status; any other reply counts as not blocked.
            val status = response.body as DomainStatus?
            response.raw.code == 403 || (response.raw.isSuccessful && status?.status == null)
        } catch (e: java.io.IOException) {
            // A network error counts as not blocked, so start-up carries on when the panel cannot
            // be reached.
            false
        }
    }
}
