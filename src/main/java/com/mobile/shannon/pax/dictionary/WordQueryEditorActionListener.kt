/*
 * Handles the keyboard search action for four search boxes. clickType picks the branch and the
 * screen that owner is cast to: 0 is word query, 1 is discover search, 2 is my work, and anything
 * else is thoughts. Each branch acts only on IME_ACTION_SEARCH and then reports the event as
 * consumed; other actions return false. The first constructor fixes the type to the word query
 * case. The second lets the caller pass any type, so a mismatched owner fails with
 * ClassCastException at the branch's cast.
 */
package com.mobile.shannon.pax.dictionary

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.discover.search.DiscoverSearchActivity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.mywork.MyWorkFragment
import com.mobile.shannon.pax.user.my.MyThoughtActivity
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.dictionary.WordSearchHistory
import kotlinx.coroutines.launch

class WordQueryEditorActionListener : TextView.OnEditorActionListener {
    /**
     * Typed as Any so one field can hold each screen; each branch's bare cast smart-casts it for
     * the rest of that branch.
     */
    private val owner: Any
    private val clickType: Int
    private val editText: PowerfulEditText

    constructor(
        editText: PowerfulEditText,
        activity: WordQueryActivity
    ) {
        owner = activity
        clickType = 0
        this.editText = editText
    }

    constructor(
        owner: Any,
        editText: PowerfulEditText,
        clickType: Int
    ) {
        this.clickType = clickType
        this.owner = owner
        this.editText = editText
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var consumed = false
        when (clickType) {
            // Word query
            0 -> {
                owner as WordQueryActivity
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    consumed = true
                    val search = editText.text.toString()
                    // A blank query still consumes the action but records no history and opens no
                    // dialog.
                    if (search.isBlank()) return true
                    WordSearchHistory.addHistory(search)
                    val adapter = owner.findViewById<RecyclerView>(R.id.mTalmeNiaList).adapter
                    if (adapter != null) {
                        val data = (adapter as WordConsultHistoryListAdapter).data
                        // New words go to the top, while a repeat is neither duplicated nor moved;
                        // the list is redrawn either way. A non-null adapter of another type would
                        // throw at the cast.
                        if (!data.contains(search)) data.add(0, search)
                        adapter.notifyDataSetChanged()
                    }
                    KeyboardUtils.hideSoftInput(owner.findViewById<PowerfulEditText>(R.id.mWordConsultEt))
                    // The dialog gets the raw, untrimmed editor text, the same string stored in
                    // history.
                    TranslationDialogs.showWordTranslationDialog(owner, editText.text.toString(),
                        null, null)
                    AnalysisTracker.report(
                        AnalysisCategory.TRANSLATE,
                        AnalysisEvent.WORD_DIALOG_QUERY_TRANSLATION_CLICK
                    )
                }
            }

            // Discover search
            1 -> {
                owner as DiscoverSearchActivity
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    consumed = true
                    // Blank input keeps the previous recommendSearch, so searching on an empty box
                    // re-runs that stored term.
                    val searchText = v.text.toString().trim()
                    if (searchText.isNotBlank()) {
                        owner.recommendSearch = searchText
                    }
                    if (owner.recommendSearch.isNotBlank()) {
                        // Page 0 maps to translation and any other page to content; the category
                        // is saved with the history and selected.
                        val category = if (owner.findViewById<ViewPager>(R.id.mViewPager).currentItem == 0) {
                            "translation"
                        } else {
                            "content"
                        }
                        editText.setText(owner.recommendSearch)
                        editText.setSelection(owner.recommendSearch.length)
                        DiscoverSearchActivity.saveHistory(owner.recommendSearch, category)
                        owner.selectCategory(category)
                        owner.showResult(true)
                        owner.findViewById<RecyclerView>(R.id.mInputSuggestionList).setVisibility(View.GONE)
                        KeyboardUtils.hideSoftInput(owner.findViewById<PowerfulEditText>(R.id.mSearchEt))
                        owner.searchFragment?.resetList()
                        owner.translationFragment?.resetSearchState()
                        // Both fragments search. The boolean is true for the fragment whose page
                        // is not showing: on page 0, translation gets false and the search
                        // fragment gets true.
                        owner.translationFragment?.search(owner.recommendSearch,
                            owner.findViewById<ViewPager>(R.id.mViewPager).currentItem != 0
                        )
                        owner.searchFragment?.search(owner.recommendSearch,
                            owner.findViewById<ViewPager>(R.id.mViewPager).currentItem != 1
                        )
                    }
                }
            }

            // My work
            2 -> {
                owner as MyWorkFragment

                val search = v.text.toString()
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    consumed = true

                    // Page and keyword are reset even for an empty query, but the list reloads
                    // only when the text is non-empty.
                    owner.page = 0
                    owner.keyword = search
                    if (search.isNotEmpty()) {
                        owner.reloadList()
                    }
                    KeyboardUtils.hideSoftInput(editText)
                }
            }

            // Thought
            else -> {
                owner as MyThoughtActivity

                val search = v.text.toString()
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    consumed = true
                    owner.page = 0
                    owner.keyword = search
                    // For a non-empty keyword the old results are cleared before queryThoughts
                    // runs in the activity's scope. An empty keyword only resets paging and hides
                    // the keyboard.
                    if (owner.keyword.isNotEmpty()) {
                        val adapter = owner.adapter
                        if (adapter != null) {
                            adapter.data.clear()
                            adapter.setNewData(adapter.data)
                            adapter.notifyDataSetChanged()
                        }
                        owner.launch { owner.queryThoughts() }
                    }
                    KeyboardUtils.hideSoftInput(editText)
                }
            }
        }
        // True only when a search action reached one of the branches above.
        return consumed
    }
}
