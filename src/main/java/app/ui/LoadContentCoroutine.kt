package app.ui

import android.content.Context
import com.unitvpro.MainActivity
import com.unitvpro.SecurityUtils
import com.unitvpro.SplashActivity
import com.unitvpro.UnitVApp
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs one UI or network step chosen by caseId. For caseId 0 to 16 the activity must be a
 * MainActivity; for any other value it must be a SplashActivity, or the cast throws
 * ClassCastException.
 */
class LoadContentCoroutine(private val activity: ActivityContext, private val caseId: Int) {

    /**
     * Returns a Boolean for case 7 and Unit for every other case, so callers that need the check
     * result, such as case 8, must cast the return value.
     */
    suspend fun invokeSuspend(): Any {
        when (caseId) {
            // Cases 0 to 5 each show a loading message, load one section and display it.
            // hideLoading sits in finally, so an exception from load or show still clears the
            // indicator before it propagates.
            0 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading movies...")
                try {
                    activity.loadMovies()
                    activity.showMovies()
                } finally {
                    activity.hideLoading()
                }
            }
            1 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading series...")
                try {
                    activity.loadSeries()
                    activity.showSeries()
                } finally {
                    activity.hideLoading()
                }
            }
            2 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading anime...")
                try {
                    activity.loadAnime()
                    activity.showAnime()
                } finally {
                    activity.hideLoading()
                }
            }
            3 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading kids content...")
                try {
                    activity.loadKids()
                    activity.showKids()
                } finally {
                    activity.hideLoading()
                }
            }
            4 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading highlights...")
                try {
                    activity.loadHighlights()
                    activity.showHighlights()
                } finally {
                    activity.hideLoading()
                }
            }
            5 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading explore...")
                try {
                    activity.loadExplore()
                    activity.showExplore()
                } finally {
                    activity.hideLoading()
                }
            }
            // Cases 6 and 16 load every section in this fixed order but show no loading message
            // and display nothing.
            6, 16 -> {
                val activity = activity as MainActivity
                activity.loadMovies()
                activity.loadSeries()
                activity.loadKids()
                activity.loadAnime()
                activity.loadHighlights()
                activity.loadExplore()
            }
            7 -> {
                val activity = activity as MainActivity
                // Yields AppConfig.checkPassed as it reads right after checkAccount returns. Any
                // exception from the repository call becomes false instead of propagating.
                return try {
                    activity.getApiRepository().checkAccount(activity.serverUrl, activity.username, activity.password, CheckCallback(2))
                    AppConfig.checkPassed
                } catch (e: Exception) {
                    false
                }
            }
            8 -> {
                val activity = activity as MainActivity
                // Runs case 7 on the IO dispatcher through a new instance that shares this
                // activity, then resumes on the caller's dispatcher. The Boolean cast holds
                // because case 7 only returns Booleans.
                val shouldOverride = withContext(Dispatchers.IO) {
                    LoadContentCoroutine(activity, 7).invokeSuspend() as Boolean
                }
                // On true, the check result is applied and startup continues. On false, two
                // requests are sent whose results come back through ActivityCallback with cases 6
                // and 7.
                if (shouldOverride) {
                    activity.applyCheckResult()
                    activity.continueStartup()
                } else {
                    // The credentials are read once, so both requests below get the same username
                    // and password.
                    val username = activity.username
                    val password = activity.password
                    activity.getApiRepository().requestContent(activity.serverUrl, username, password, ActivityCallback(activity, 6))
                    activity.getApiRepository().requestDetails(activity.serverUrl, username, password, ActivityCallback(activity, 7))
                }
            }
            // Cases 9, 10, 11, 13 and 14 follow the same show, load, display and hide pattern as
            // cases 4, 5, 2, 0 and 1.
            9 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading highlights...")
                try {
                    activity.loadHighlights()
                    activity.showHighlights()
                } finally {
                    activity.hideLoading()
                }
            }
            10 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading explore...")
                try {
                    activity.loadExplore()
                    activity.showExplore()
                } finally {
                    activity.hideLoading()
                }
            }
            11 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading anime...")
                try {
                    activity.loadAnime()
                    activity.showAnime()
                } finally {
                    activity.hideLoading()
                }
            }
            12 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading kids content...")
                try {
                    activity.loadKids()
                    // Unlike case 3, this case shuffles a mutable copy of kidsContent and stores
                    // it back before showing it. An empty list skips the copy and keeps the
                    // existing object.
                    if (activity.kidsContent.isNotEmpty()) {
                        val shuffled = activity.kidsContent.toMutableList()
                        Collections.shuffle(shuffled)
                        activity.kidsContent = shuffled
                    }
                    activity.showKids()
                } finally {
                    activity.hideLoading()
                }
            }
            13 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading movies...")
                try {
                    activity.loadMovies()
                    activity.showMovies()
                } finally {
                    activity.hideLoading()
                }
            }
            14 -> {
                val activity = activity as MainActivity
                activity.showLoading("Loading series...")
                try {
                    activity.loadSeries()
                    activity.showSeries()
                } finally {
                    activity.hideLoading()
                }
            }
            15 -> {
                val activity = activity as MainActivity
                try {
                    try {
                        val apiRepository = activity.getApiRepository()
                        // FetchTask is passed as the block that withContext runs on the IO
                        // dispatcher. Results go to ResultCallback with case 1.
                        withContext(
                            Dispatchers.IO,
                            FetchTask(apiRepository, activity.serverUrl, activity.username, activity.password, ResultCallback(activity, 1), null, 0)
                        )
                    } catch (e: Exception) {
                        // If the fetch throws, UiRunnable case 17 goes to the UI thread. The outer
                        // finally then always sends case 16, so a failure posts 17 and then 16.
                        activity.runOnUiThread(UiRunnable(activity, 17))
                    }
                } finally {
                    activity.runOnUiThread(UiRunnable(activity, 16))
                }
            }
            else -> {
                // Any caseId not matched above runs the splash check and treats activity as a
                // SplashActivity.
                val activity = activity as SplashActivity
                val isBlocked = withContext(Dispatchers.IO, SplashCheckTask(activity, null, 1))
                // When blocked, this branch sets the status code, persists the blocked flag and
                // shows the blocked screen. It then finishes the splash activity, so no device
                // registration or launch info is sent.
                if (isBlocked) {
                    UnitVApp.statusCode = 56909
                    val prefs = SecurityUtils
                    prefs.setBlocked(activity, true)
                    ScreenLauncher.showBlocked(activity, prefs.buildMessage(""))
                    activity.finish()
                } else {
                    // When not blocked, this branch clears the persisted flag and registers the
                    // device with ErrorCallback case 1. It then reports launch info below.
                    UnitVApp.statusCode = 20299
                    SecurityUtils.setBlocked(activity, false)
                    val apiRepository = activity.apiRepository
                    val deviceId = DeviceInfo.getDeviceId(activity)
                    apiRepository.registerDevice(deviceId, callback = ErrorCallback(activity, 1))

                    // The time is captured before the device id and preferences are read, and it
                    // is handed to LaunchCallback along with the activity.
                    val startTime = System.currentTimeMillis()
                    var launchDeviceId = ""
                    // This read of the device id is guarded, so a failure leaves launchDeviceId
                    // empty. The earlier read for registerDevice is unguarded, so an exception
                    // there propagates out of invokeSuspend.
                    try {
                        launchDeviceId = DeviceInfo.getDeviceId(activity)
                    } catch (e: Exception) {
                        // keeps the empty id when it cannot be read
                    }
                    val savedCode = activity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE)
                        .getInt("SAVED_RESELLER_CODE", 0)
                    // A stored code that is zero or negative is sent as null, and zero is also the
                    // default when the key is missing. For example, 0 becomes null and 42 stays
                    // 42.
                    val resellerCode: Int? = if (savedCode > 0) savedCode else null
                    activity.apiRepository.sendLaunchInfo(
                        resellerCode,
                        activity.packageName,
                        launchDeviceId,
                        LaunchCallback(startTime, activity)
                    )
                }
            }
        }
        // Every branch except case 7 reaches this line and returns Unit.
        return Unit
    }
}
