/*
 * Searches a catalogue of movies, series and channels that is loaded once into the companion's
 * catalog. Each text change cancels the previous search job and launches a delayed search on a
 * main-thread scope, and runSearch launches an immediate one. loadCatalog fires six requests that
 * all share a countdown, and only the last handler to finish builds the catalogue. The scope is
 * cancelled when the activity is destroyed, which stops any search still pending.
 */
package com.unitvpro

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActivityContext
import app.ui.ApiService
import app.ui.CategoryFilters
import app.ui.ResultHandler
import app.ui.SearchCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Search over movies, series and channels (intent extra search_filter narrows the type): typed text
 * is searched after a short pause; the count and the results show; a result opens its screen.
 */
open class SearchActivity : ActivityContext() {
    @JvmField var results = ArrayList<SearchItem>()
    lateinit var tvTotal: TextView
    lateinit var rvResults: RecyclerView
    lateinit var etSearch: EditText
    /**
     * Coroutines here run on the main thread, and onDestroy cancels them all.
     */
    private val scope = MainScope()
    private var pending: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        tvTotal = findViewById<TextView>(R.id.tv_search_total)!!
        rvResults = findViewById<RecyclerView>(R.id.rv_search_results)!!
        rvResults.layoutManager = LinearLayoutManager(this)
        etSearch = findViewById<EditText>(R.id.et_search)!!
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each change cancels the previous job, so a burst of typing leaves only the
                // latest search running.
                pending?.cancel()
                pending = scope.launch { SearchCoroutine().delayedSearch(this@SearchActivity, s.toString().trim()) }
            }
        })
        // catalog lives in the companion and outlives this activity, so it is loaded only while it
        // is empty.
        if (catalog.isEmpty()) loadCatalog()
    }

    fun runSearch(query: String) {
        scope.launch { SearchCoroutine().search(query, this@SearchActivity) }
    }

    /** Movies, series and channels of the saved account, each marked adult when its category is. */
    private fun loadCatalog() {
        val api = ApiService(this)
        val items = ArrayList<SearchItem>()
        // Six is the number of requests below. Each handler counts down once, even when its result
        // is null.
        var left = 6
        val adultIds = HashSet<String?>()
        fun part(add: (Any) -> Unit) = object : ResultHandler {
            override fun onResult(result: Any?): Any? {
                // A null result adds nothing but still counts toward completion.
                if (result != null) add(result)
                // The catalogue is built only after all six requests have answered, so adultIds is
                // complete before any item is flagged. The sort follows enum order (movies,
                // series, channels), and copy sets each item's adult flag.
                if (--left == 0) catalog = items.sortedBy { it.type }.map { it.copy(adult = it.categoryId in adultIds) }
                return null
            }
        }
        // Adult category ids are gathered from all three category lists, then matched against each
        // item's categoryId.
        val adult: (Any) -> Unit = { r -> (r as List<*>).forEach { val c = it as Category; if (CategoryFilters.isAdultCategory(c.categoryName)) adultIds.add(c.categoryId) } }
        api.vodCategories(part(adult))
        api.seriesCategories(part(adult))
        api.liveCategories(part(adult))
        // A null name becomes "", so the lowercase name match in the search never meets null.
        api.vodStreams(null, part { r -> (r as List<*>).forEach { val v = it as VodStream; items.add(SearchItem(v.name ?: "", Type.MOVIE, v.streamId, v.streamIcon, v.containerExtension, v.categoryId)) } })
        api.series(null, part { r -> (r as List<*>).forEach { val s = it as SeriesStream; items.add(SearchItem(s.name ?: "", Type.SERIES, s.seriesId, s.cover, null, s.categoryId)) } })
        api.liveStreams(part { r -> (r as List<*>).forEach { val l = it as LiveStream; items.add(SearchItem(l.name ?: "", Type.CHANNEL, l.streamId, l.streamIcon, null, l.categoryId)) } })
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    enum class Type { MOVIE, SERIES, CHANNEL }

    data class SearchItem(
        val name: String,
        val type: Type = Type.MOVIE,
        val id: Int = 0,
        val icon: String? = null,
        val container: String? = null,
        val categoryId: String? = null,
        val adult: Boolean = false,
    )

    /**
     * catalog is shared by every instance of the activity and read by the search filter.
     */
    companion object {
        /** What a search looks through, loaded once. */
        @JvmField var catalog: List<SearchItem> = emptyList()
    }
}
