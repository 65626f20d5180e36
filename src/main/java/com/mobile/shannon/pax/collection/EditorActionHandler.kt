/*
 * Routes the soft keyboard's search action from one search box to the search logic of the screen
 * that owns it. The type value picks a branch, and each branch casts owner to one screen class, so
 * an owner of any other class makes the cast throw ClassCastException. Only IME_ACTION_SEARCH is
 * handled: it is consumed with true, and the branch writes the keyword into the screen's fields
 * and, in most branches, empties the list and starts a load. Every other action returns false so
 * the widget's default handling runs.
 */
package com.mobile.shannon.pax.collection

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.book.BooksActivity
import com.mobile.shannon.pax.discover.book.SearchBooksTask
import com.mobile.shannon.pax.discover.poetrylyrics.PoetryLyricsActivity
import com.mobile.shannon.pax.discover.sample.SamplesActivity
import com.mobile.shannon.pax.discover.transcript.TranscriptsActivity
import com.mobile.shannon.pax.entity.event.BookSearchTextEvent
import com.mobile.shannon.pax.home.writer.search.WriterHomeSearchActivity
import com.mobile.shannon.pax.home.writer.search.WriterHomeSearchHistory
import com.mobile.shannon.pax.read.category.DirectoryFragment
import com.mobile.shannon.pax.study.examination.mistake.MistakeExamListActivity
import com.mobile.shannon.pax.user.countrycode.CountryCodeSelectActivity
import com.mobile.shannon.pax.widget.PowerfulEditText
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

// type selects which screen's search box is served; owner is that screen
class EditorActionHandler(val type: Int, val owner: Any) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean = when (type) {
        0 -> {
            // This branch never reads view.text; the refresh uses whatever searchKeyword the
            // fragment already holds.
            val fragment = owner as MyCollectionFragment
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty keyword skips the refresh, but the keyboard is still hidden and the
                // action is still consumed.
                if (fragment.searchKeyword.isNotEmpty()) {
                    fragment.refreshData(false)
                }
                KeyboardUtils.hideSoftInput(fragment.findCachedViewById(R.id.mMySearchEt) as PowerfulEditText)
                true
            } else false
        }
        1 -> {
            val activity = owner as BooksActivity
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The page goes back to 0 and the keyword is stored even when it is empty; in that
                // case nothing is cleared or loaded.
                activity.page = 0
                val keyword = view.text.toString()
                activity.searchKeyword = keyword
                if (keyword.isNotEmpty()) {
                    // The list is emptied before the new search, so old results are not shown
                    // beside the new ones.
                    activity.adapter?.let {
                        it.data.clear()
                        it.setNewData(it.data)
                        it.notifyDataSetChanged()
                    }
                    // isLoading is set before the task is launched; activity.launch needs the
                    // activity to be a CoroutineScope, and the search runs in that scope.
                    activity.isLoading = true
                    activity.launch { SearchBooksTask(activity).search() }
                }
                true
            } else false
        }
        2 -> {
            val activity = owner as PoetryLyricsActivity
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // As in type 1, the page index is reset and the keyword stored before the empty
                // check.
                activity.pageIndex = 0
                val keyword = view.text.toString()
                activity.keyword = keyword
                if (keyword.isNotEmpty()) {
                    activity.adapter?.let {
                        it.data.clear()
                        it.setNewData(it.data)
                        it.notifyDataSetChanged()
                    }
                    activity.isSearching = true
                    activity.loadPoems()
                }
                true
            } else false
        }
        3 -> {
            val activity = owner as SamplesActivity
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // isSearching becomes true even for an empty keyword, although no refresh follows.
                activity.isSearching = true
                val keyword = view.text.toString()
                activity.searchKeyword = keyword
                if (keyword.isNotEmpty()) {
                    activity.adapter?.let {
                        it.data.clear()
                        it.setNewData(it.data)
                        it.notifyDataSetChanged()
                    }
                    // refreshSamples() goes back to the first page and runs the keyword search.
                    activity.refreshSamples()
                }
                true
            } else false
        }
        4 -> {
            val activity = owner as TranscriptsActivity
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // This branch has no empty check, so a blank box still clears the list and
                // refreshes with an empty keyword.
                activity.searching = true
                activity.searchKeyword = view.text.toString()
                activity.adapter?.let {
                    it.data.clear()
                    it.setNewData(it.data)
                    it.notifyDataSetChanged()
                }
                activity.refreshContent()
                true
            } else false
        }
        5 -> {
            val activity = owner as WriterHomeSearchActivity
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is trimmed, so "  poem " is stored as "poem" and whitespace-only
                // input counts as blank.
                KeyboardUtils.hideSoftInput(activity.findCachedViewById(R.id.mSearchEt) as PowerfulEditText)
                val keyword = view.text.toString().trim()
                // Blank input leaves searchKeyword and the history unchanged. Otherwise the
                // keyword is added to WriterHomeSearchHistory, and the history list is rebuilt
                // from a fresh mutable copy of getHistory().
                if (!keyword.isBlank()) {
                    activity.searchKeyword = keyword
                    val history = WriterHomeSearchHistory
                    history.addHistory(keyword)
                    activity.historyAdapter?.setNewData(history.getHistory().toMutableList())
                }
                true
            } else false
        }
        6 -> {
            val fragment = owner as DirectoryFragment
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(fragment.findCachedViewById(R.id.mSearchFullTextEt) as PowerfulEditText)
                val keyword = view.text.toString().trim()
                // The trimmed keyword is handed to the fragment even when it is blank.
                fragment.setSearchKeyword(keyword)
                // Blank input swaps the result list for the category list and posts a
                // BookSearchTextEvent that carries null.
                if (keyword.isBlank()) {
                    (fragment.findCachedViewById(R.id.mSearchResultList) as RecyclerView).visibility = View.GONE
                    (fragment.findCachedViewById(R.id.mCategoryList) as RecyclerView).visibility = View.VISIBLE
                    EventBus.getDefault().post(BookSearchTextEvent(null))
                } else {
                    (fragment.findCachedViewById(R.id.mSearchResultList) as RecyclerView).visibility = View.VISIBLE
                    (fragment.findCachedViewById(R.id.mCategoryList) as RecyclerView).visibility = View.GONE
                    // Non-blank input shows the result list, empties the adapter and starts the
                    // full-text search.
                    fragment.adapter?.let {
                        it.setNewData(ArrayList())
                        it.notifyDataSetChanged()
                    }
                    fragment.searchFullText()
                }
                true
            } else false
        }
        7 -> {
            val activity = owner as MistakeExamListActivity
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = view.text.toString()
                activity.searchKeyword = keyword
                // The keyword is stored even when blank, but initData() searches only for non-blank
                // text.
                if (keyword.isNotBlank()) {
                    activity.initData()
                }
                true
            } else false
        }
        else -> {
            // This branch catches type 7 and above as well as any negative type. It only hides the
            // keyboard and consumes the action, with no search.
            val activity = owner as CountryCodeSelectActivity
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(activity.findCachedViewById(R.id.mSearchEt) as PowerfulEditText)
                true
            } else false
        }
    }
}
