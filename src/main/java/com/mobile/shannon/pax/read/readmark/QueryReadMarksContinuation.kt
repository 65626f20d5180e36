/*
 * Loads the current user's marks of the fragment's selected markType for the open reading. It then
 * stops the pull-to-refresh spinner and, when the response holds a list, replaces the fragment's
 * cached marks and the adapter data and scrolls to the top.
 */
package com.mobile.shannon.pax.read.readmark

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController

suspend fun queryReadMarksContinuation(fragment: ReadMarkFragment) {
    ReadController.queryReadMarks(fragment.readId(), fragment.readType(), "my", markType = fragment.markType) { response ->
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        // A null marks list leaves the existing rows untouched; only the spinner is stopped.
        response.marks?.let {
            fragment.marks.clear()
            fragment.marks.addAll(it)
            fragment.adapter?.setNewData(it)
            fragment.requireView().findViewById<RecyclerView>(R.id.mMarksList).smoothScrollToPosition(0)
        }
    }
}
