/*
 * Fetches the season list for one transcript id and shows it in the activity's list. On the first
 * result it builds the adapter and attaches it, and on later results it appends to the existing
 * adapter.
 */
package com.mobile.shannon.pax.discover.transcript

import com.mobile.shannon.pax.common.ClickHandler
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.file.TranscriptSet

/**
 * 查询剧本合集列表
 */
suspend fun queryTranscriptSeasonList(id: String, activity: TranscriptSeasonListActivity) {
    DiscoverController.loadTranscriptDetail(id) { transcriptSeasonList ->
        if (null == activity.adapter) {
            activity.adapter = TranscriptSeasonListAdapter(transcriptSeasonList as List<TranscriptSet>).apply {
                setOnItemClickListener(ClickHandler(26, activity, this))
            }
            activity.findViewById<RecyclerView>(R.id.mContentList).adapter = activity.adapter
        } else {
            activity.adapter!!.run {
                data.addAll(transcriptSeasonList as List<TranscriptSet>)
                notifyDataSetChanged()
            }
        }

        // Both branches end here. The detail arrives in one call, so paging is closed right after
        // each result instead of waiting for an empty page.
        activity.adapter!!.run {
            loadMoreComplete()
            loadMoreEnd(true)
        }
    }
}
