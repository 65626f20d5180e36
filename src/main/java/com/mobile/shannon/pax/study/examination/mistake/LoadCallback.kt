/*
 * Receives the fetched exam list for the mistake notebook and stops the refresh spinner. The first
 * load builds MistakeExamAdapter, attaches the activity's lazily built empty view and an
 * item-click dispatcher, and sets it on the list. Later loads, such as pull-to-refresh or a
 * cleared search, only replace the adapter's data.
 */
package com.mobile.shannon.pax.study.examination.mistake

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.view.removeFromParent
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher

class LoadCallback(private val activity: MistakeExamListActivity) : (List<ExamInfo>) -> Unit {
    override fun invoke(list: List<ExamInfo>) {
        activity.apply {
            findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
            val currentAdapter = adapter
            if (currentAdapter == null) {
                val contentList = findViewById<RecyclerView>(R.id.mContentList)
                val newAdapter = MistakeExamAdapter(list)
                adapter = newAdapter
                val empty = emptyView
                // The empty view is detached from any earlier parent first, because an Android
                // view can have only one parent.
                empty.removeFromParent()
                newAdapter.setEmptyView(empty)
                newAdapter.setOnItemClickListener(ItemClickDispatcher(19, activity, newAdapter))
                contentList.adapter = newAdapter
            } else {
                currentAdapter.setNewData(list)
            }
        }
    }
}
