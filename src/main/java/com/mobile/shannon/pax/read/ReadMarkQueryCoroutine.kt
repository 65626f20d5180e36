/*
 * Requests one page of thought marks over the given index range and merges the response into
 * shared state. The total count goes into the thoughtNum ref and the label. New marks are appended
 * to the mark list, and the adapter's load-more state is updated.
 */
package com.mobile.shannon.pax.read

import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.readmark.OpenThoughtListAdapter
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

/**
 * Runs the "read mark" query for the current read and updates the thought
 * count, the mark list and the adapter state.
 */
class ReadMarkQueryCoroutine(
    private val pageNo: Ref.IntRef,
    private val readId: String,
    private val readType: String,
    private val startIndex: Int,
    private val endIndex: Int,
    private val thoughtNum: Ref.IntRef,
    private val mThoughtCountTv: TextView,
    private val context: android.content.Context,
    private val mReadMarks: CopyOnWriteArrayList<ReadMark>,
    private val mListAdapter: OpenThoughtListAdapter,
) {
    suspend fun query() {
        // Each page holds ten marks, so page 2 requests start 20 with limit 10.
        ReadController.queryReadMarks(
            readId = readId,
            readType = readType,
            filter = "all",
            startIdx = startIndex,
            endIdx = endIndex,
            start = pageNo.element * 10,
            limit = 10,
            markType = "thought"
        ) { resp ->
            thoughtNum.element = resp.total
            mThoughtCountTv.text = thoughtNum.element.toString() + context.getString(R.string.thought_suffix)
            val marks = resp.marks
            // A null or empty page ends loading and leaves the page counter unchanged, so a later
            // call would request the same page again.
            if (marks.isNullOrEmpty()) {
                mListAdapter.loadMoreEnd(true)
            } else {
                mReadMarks.addAll(marks)
                mListAdapter.notifyDataSetChanged()
                mListAdapter.loadMoreComplete()
                // A page with fewer than ten marks is treated as the last one. For example, 7
                // marks are appended, load-more then ends, and the counter still advances.
                if (marks.size < 10) {
                    mListAdapter.loadMoreEnd(true)
                }
                pageNo.element++
            }
        }
    }
}
