package com.mobile.shannon.pax.user.feedback

import android.util.Log
import kotlinx.coroutines.delay

// Waits for the list to lay out, then anchors it to the end and jumps to the last message.
internal suspend fun FeedBackDetailScrollCoroutine(activity: FeedBackDetailActivity) {
    // Gives the list time to lay out before visible positions are read.
    delay(500)
    activity.layoutManager?.let {
        val bottom = it.findLastCompletelyVisibleItemPosition()
        val adapter = activity.adapter!!
        // True only when the last item is not fully visible. For example, 10 items with position 6
        // the last fully visible gives 6 < 9, which is true.
        it.stackFromEnd = bottom < adapter.itemCount - 1
        Log.e("pitaya", "stackFromEnd: ${it.stackFromEnd}")
    }
    activity.adapter?.let {
        // Skipping an empty list avoids scrolling to position -1.
        if (it.itemCount > 0) {
            activity.layoutManager?.scrollToPosition(activity.layoutManager!!.itemCount - 1)
        }
    }
}
