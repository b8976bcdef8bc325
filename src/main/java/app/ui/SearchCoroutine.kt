/*
 * Handles the search screen's filtering and a download progress display. search either clears or
 * refills the activity's results and replaces the list adapter, running the filter on
 * Dispatchers.Default. delayedSearch waits 250 ms before starting a search.
 */
package app.ui

import android.widget.ProgressBar
import android.widget.TextView
import com.unitvpro.SearchActivity
import com.unitvpro.SearchAdapter
import com.unitvpro.SearchFilterTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SearchCoroutine {

    suspend fun search(query: String, activity: SearchActivity) {

        // Query vazia:
        if (query.isEmpty()) {
            // An empty query returns here without reading preferences or running the filter task.
            activity.results.clear()
            activity.tvTotal.text = "Total: 0"

            activity.rvResults.adapter =
                SearchAdapter(activity, activity.results)

            return
        }

        val filter = activity.intent.getStringExtra("search_filter")

        val prefs = activity.getSharedPreferences(
            "XTREAM_PREFS",
            android.content.Context.MODE_PRIVATE
        )
        val showAdult = prefs.getBoolean("SHOW_ADULT_CHANNELS", false)

        // FILTRO EM THREAD DE FUNDO
        val filtered = withContext(Dispatchers.Default, SearchFilterTask(query, filter, showAdult))

        // The results are replaced by a fresh copy, and a new adapter is built for them instead of
        // notifying the old one.
        activity.results = ArrayList(filtered)
        activity.tvTotal.text = "Total: ${activity.results.size}"

        activity.rvResults.adapter =
            SearchAdapter(activity, activity.results)
    }


    suspend fun delayedSearch(activity: SearchActivity, query: String) {
        // The wait is cancellable, so cancelling the job within 250 ms keeps runSearch from being
        // called.
        delay(250)
        activity.runSearch(query)
    }
    suspend fun updateProgress(
        progress: ProgressBar,
        percent: Int,
        text: TextView
    ) {
        // This touches views, so callers must be on the main thread, as ApkDownloader arranges
        // with Dispatchers.Main.
        progress.progress = percent
        text.text = "Downloading: $percent%"
    }

}
