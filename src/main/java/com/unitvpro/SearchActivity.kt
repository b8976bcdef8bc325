package com.unitvpro

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActivityContext
import app.ui.SearchCoroutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Search screen: only the members SearchCoroutine names; the screen comes with the issue "Movies and series". */
open class SearchActivity : ActivityContext() {
    @JvmField var results = ArrayList<SearchItem>()
    lateinit var tvTotal: TextView
    lateinit var rvResults: RecyclerView
    private val scope = MainScope()

    fun runSearch(query: String) {
        scope.launch { SearchCoroutine().search(query, this@SearchActivity) }
    }

    class SearchItem(val name: String)
}
