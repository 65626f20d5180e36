/*
 * Handles taps and long presses on history rows. A tap puts the entry into the search field, hides
 * the keyboard and the suggestion list, runs the search in both result fragments and switches the
 * pager to the tab for the entry's search type. A long press asks for confirmation, then removes
 * the entry from DiscoverSearchHistory and from the adapter's list.
 */
package com.mobile.shannon.pax.discover.search

import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_discover_search.*

class DiscoverSearchHistoryItemListener(private val activity: DiscoverSearchActivity, private val adapter: DiscoverSearchHistoryAdapter):
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 点击历史记录
        activity.recommendSearch = this.adapter.data[position].history.toString()
        activity.mSearchEt.setText(activity.recommendSearch)
        // Puts the cursor after the last character, for example at 5 for "hello".
        activity.mSearchEt.setSelection(activity.recommendSearch.length)
        activity.mSearchEt.clearFocus()
        KeyboardUtils.hideSoftInput(activity.mSearchEt)
        activity.showResult(true)
        activity.mInputSuggestionList.visibility = View.GONE
        // Both fragments search the same text; the flag passed to each is false only when the
        // entry's type is the one matching that fragment.
        activity.translationFragment?.search(activity.recommendSearch, this.adapter.data[position].searchType != "translation")
        activity.searchFragment?.search(activity.recommendSearch, this.adapter.data[position].searchType != "content")
        // A "content" entry opens page 1, and every other type opens page 0.
        activity.mViewPager.currentItem = if(this.adapter.data[position].searchType == "content") 1 else 0
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        activity.let {
            DialogUtil.showConfirmDialogDefaults(it,
                    it.getString(R.string.delete),
                    "${it.getString(R.string.confirm_delete_history)}: 【${this.adapter.data[position].history}】",
                    it.getString(R.string.confirm), null){
                // The storage key is built from the history text and the search type; if
                // makeHistoryKey returns null, an empty key is passed.
                DiscoverSearchHistory.removeHistory(DiscoverSearchActivity.makeHistoryKey(
                        this.adapter.data[position].history,
                        this.adapter.data[position].searchType) ?: "")
                this.adapter.data.removeAt(position)
                // A full refresh redraws all rows after the removal.
                this.adapter.notifyDataSetChanged()
            }
        }
        // Returning true consumes the long press.
        return true
    }
}
