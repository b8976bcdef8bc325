package com.unitvpro

import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/** The catalogue's items whose name holds the query; search_filter ("movies", "series", "channels") narrows the type; adult ones only when shown. */
class SearchFilterTask(
    private val query: String,
    private val filter: String?,
    private val showAdult: Boolean
) : suspend (CoroutineScope) -> Collection<SearchActivity.SearchItem> {

    override suspend fun invoke(scope: CoroutineScope): Collection<SearchActivity.SearchItem> {
        val q = query.lowercase(Locale.ROOT)
        val type = when (filter) {
            "movies" -> SearchActivity.Type.MOVIE
            "series" -> SearchActivity.Type.SERIES
            "channels" -> SearchActivity.Type.CHANNEL
            else -> null
        }
        return SearchActivity.catalog.filter {
            it.name.lowercase(Locale.ROOT).contains(q) && (type == null || it.type == type) && (showAdult || !it.adult)
        }
    }
}
