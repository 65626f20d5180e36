/*
 * Fills a recycled discover row with the user's works by querying the work folder and configuring
 * the row in the result callback. An empty result hides both the title and the list. Otherwise the
 * results go into a horizontal child list. The holder and the parent adapter come from the row
 * binding, so each call reconfigures the same views. load suspends, so it must run in a coroutine.
 */
package com.mobile.shannon.pax.discover.recommend

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter

class MyWorksItemLoader(private val holder: BaseViewHolder, private val adapter: DiscoverMultipleItemAdapter) {

    suspend fun load() {
        // Asks for at most 100 works from offset 0, newest first, so older works beyond that count
        // are not shown.
        PaxDocController.queryFiles(PaxFolderType.WORK.id, offset = 0, limit = 100, sortBy = "time_desc") { docList ->
            if (docList.isEmpty()) {
                // Both the title and the list are hidden, so an empty works row takes no space in
                // the feed.
                holder.getView<ViewGroup>(R.id.mTitleContainer).visibility = View.GONE
                holder.getView<ViewGroup>(R.id.mList).visibility = View.GONE
            } else {
                holder.getView<ViewGroup>(R.id.mTitleContainer).visibility = View.VISIBLE
                holder.getView<ViewGroup>(R.id.mList).visibility = View.VISIBLE

                val rvChildList = holder.getView<RecyclerView>(R.id.mList)
                // A new horizontal layout manager is set on every load, replacing whatever a
                // previous binding left.
                rvChildList.layoutManager = LinearLayoutManager(DiscoverMultipleItemAdapter.contextOf(adapter)).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                val spaceDecoration = adapter.spaceDecorationTop6
                // Removing before adding keeps repeated loads on a recycled holder from stacking
                // the same decoration twice.
                rvChildList.removeItemDecoration(spaceDecoration)
                rvChildList.addItemDecoration(spaceDecoration)

                val itemAdapter = PaxFileMultipleItemAdapter("discover", docList)
                itemAdapter.setOnItemClickListener(DiscoverFileItemClickListener(adapter, itemAdapter, 1))
                rvChildList.adapter = itemAdapter

                // The "new story" button is only wired when there are works, since it sits in the
                // visible title area.
                holder.getView<TextView>(R.id.mNewStoryTv).setOnClickListener(DiscoverItemClickListener(adapter, 8))
            }
        }
    }
}
