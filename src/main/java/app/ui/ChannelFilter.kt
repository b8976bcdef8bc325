/*
 * Filters the player's channel list by category and search text, then passes the list and a screen
 * title to ProgressUpdate on the main thread. The category id picks the base set: -1 means
 * favorites, 0 means every channel, and any other id means that one category. Adult categories are
 * hidden by name unless SHOW_ADULT_CHANNELS is on. Duplicates are grouped when GROUP_DUPLICATES is
 * set.
 */
package app.ui

import android.content.Context
import com.unitvpro.TvPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ChannelFilter(
    private val query: String,
    private val activity: TvPlayerActivity,
    private val categoryId: String
) {
    suspend fun run() {
        val all = activity.allChannels

        var allChannels = all
        // Short pause before filtering a typed query
        if (query.isNotEmpty()) {
            // delay is cancellable, so if the calling job is cancelled during this pause the
            // filtering never runs.
            delay(120)
        }

        val prefs = activity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE)
        val showAdult = prefs.getBoolean("SHOW_ADULT_CHANNELS", false)

        // Build category name map
        val namesMap = mutableMapOf<String, String>()

        // Extra categories are added after these, so an extra with the same id replaces the name
        // stored here.
        for (c in activity.categories) namesMap[c.categoryId] = c.categoryName

            // Extra categories
        for (c in AppConfig.EXTRA_CATEGORIES) namesMap[c.categoryId] = c.categoryName

        var filtered = allChannels

        // Favoritos
        if (categoryId == "-1") {

            filtered = AppHolder.favoriteChannels(activity, allChannels)

            if (!showAdult) {
                filtered = filtered.filterTo(ArrayList()) {
                    // A category id with no known name maps to an empty string before the adult
                    // check.
                    val catName = namesMap[it.categoryId].orEmpty()
                    !CategoryFilters.isAdultCategory(catName)
                }
            }

            // TODOS
        } else if (categoryId == "0") {

            if (!showAdult) {
                filtered = filtered.filterTo(ArrayList()) {
                    val catName = namesMap[it.categoryId].orEmpty()
                    !CategoryFilters.isAdultCategory(catName)
                }
            }


            // Categoria específica
        } else {
            // Only the category id is compared here; the adult setting is not consulted in this
            // branch.
            filtered = filtered.filterTo(ArrayList()) {
                it.categoryId == categoryId
            }
        }

        // Apply search query
        if (query.isNotEmpty()) {
            filtered = filtered.filterTo(ArrayList()) {
                // This is a case-insensitive substring match, so query "news" keeps "World News
                // HD"; a channel with a null name never matches.
                it.name?.contains(query, ignoreCase = true) == true
            }
        }
        // Handle duplicate grouping
        val groupDupes = prefs.getBoolean("GROUP_DUPLICATES", false)
        if (groupDupes) filtered = CategoryFilters.groupDuplicates(filtered)

        // Title
        val title = if (categoryId == "-1") {
            if (query.isEmpty()) "Favoritos" else "Busca em Favoritos: $query"
        } else if (categoryId == "0") {
            if (query.isEmpty()) "All Channels" else "Busca: $query"
        } else {
            // An id missing from both category lists falls back to the title Canais.
            val catName = namesMap[categoryId] ?: "Canais"
            if (query.isEmpty()) catName else "Busca em $catName: $query"
        }
        withContext(Dispatchers.Main, ProgressUpdate(activity, title, filtered, 1))
    }
}
