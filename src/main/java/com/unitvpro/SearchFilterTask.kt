package com.unitvpro

import kotlinx.coroutines.CoroutineScope

/** Filters the cached titles for a search; the caches come with the issue "Movies and series", so it finds nothing yet. */
class SearchFilterTask(
    private val query: String,
    private val filter: String?,
    private val showAdult: Boolean
) : suspend (CoroutineScope) -> Collection<SearchActivity.SearchItem> {

    override suspend fun invoke(scope: CoroutineScope): Collection<SearchActivity.SearchItem> = emptyList()
}
