/*
 * Runs as a coroutine body. A blocking player request with the stored credentials must succeed
 * first. The home loader (LoadContentCoroutine, mode 16) then runs inline, and the callback
 * receives null on the UI thread. An unsuccessful reply throws IOException with the HTTP code, so
 * neither the loader nor the callback runs.
 */
package app.ui

import com.unitvpro.MainActivity
import kotlinx.coroutines.CoroutineScope

/** The "force update" refresh: reloads every home row from the server, then hands over to the callback. */
class FetchTask(
    private val repository: ApiRepository,
    private val serverUrl: String,
    private val username: String,
    private val password: String,
    private val callback: ResultCallback,
    private val extra: Any?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val activity: MainActivity = callback.activity
        val user = repository.player(serverUrl, username, password, null, com.unitvpro.LoginResponse::class.java).execute()
        if (!user.raw.isSuccessful()) throw java.io.IOException("HTTP " + user.raw.code)
        LoadContentCoroutine(activity, 16).invokeSuspend()
        activity.runOnUiThread { callback.onResult(null) }
        return null
    }
}
