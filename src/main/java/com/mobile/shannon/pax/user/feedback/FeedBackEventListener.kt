/*
 * One listener class serves refresh, tag-click and item-click events for several screens.
 * eventType picks the refresh branch, and target is cast to whatever type each branch expects, so
 * a target of the wrong type throws ClassCastException.
 */
package com.mobile.shannon.pax.user.feedback

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.user.my.MyAdapter
import com.mobile.shannon.pax.user.my.MyFragment
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckResultsActivity
import com.mobile.shannon.pax.util.isChinese
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagView
import kotlinx.coroutines.launch

class FeedBackEventListener(private val eventType: Int, private val target: Any) : SwipeRefreshLayout.OnRefreshListener, TagFlowLayout.OnTagClickListener, BaseQuickAdapter.OnItemClickListener {
    override fun onRefresh() {
        when (eventType) {
            0 -> {
                (target as FeedBackHistoryActivity).initData()
            }
            // Type 3 redraws MyFragment's list, then ends the refresh in a coroutine on the
            // fragment's scope. Every value other than 0 and 3 reloads PaperCheckResultsActivity.
            3 -> {
                val fragment = target as MyFragment
                fragment.adapter?.notifyDataSetChanged()
                fragment.launch {
                    MyFragment.StopRefreshCoroutine(fragment)
                }
            }
            else -> {
                (target as PaperCheckResultsActivity).initData()
            }
        }
    }

    /**
     * Tag clicks ignore eventType and always treat target as ReportErrorActivity.
     */
    override fun onTagClick(view: TagView?, position: Int, parent: TagFlowLayout?) {
        val activity = target as ReportErrorActivity
        // Toggles the tapped error type in the selection.
        val selectedItem = if (isChinese()) activity.chineseErrorTypes[position] else activity.englishErrorTypes[position]
        // The tapped label is taken from the Chinese or English list by position, according to the
        // current language, so both lists must keep the same order. notifyDataChanged then redraws
        // the tags with the new selection.
        if (selectedItem in activity.mAdapter.selectedTags) {
            activity.mAdapter.selectedTags.remove(selectedItem)
        }
        else {
            activity.mAdapter.selectedTags.add(selectedItem)
        }
        activity.mAdapter.notifyDataChanged()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (target as MyAdapter).openWordBook()
    }
}
