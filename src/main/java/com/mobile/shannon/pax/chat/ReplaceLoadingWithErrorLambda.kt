/*
 * Turns the first message still marked loading into an error line, with the text wrapped in
 * parentheses, refreshes that row, and scrolls to the end when the list cannot scroll vertically;
 * nothing happens when no message is loading.
 */
package com.mobile.shannon.pax.chat

import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage

/**
 * Lambda function to replace loading with error in ChatRobotFragment.
 */

internal fun ChatRobotFragment.replaceLoadingWithError(canScrollVertically: Boolean, errorMessage: String) {
    val position = messages.indexOfFirst { it.is_loading }
    if (position < 0) return
    val msg: ChatRobotMessage = messages[position]
    msg.is_loading = false
    msg.msg = "(${errorMessage})"
    adapter?.notifyItemChanged(position)
    if (!canScrollVertically) {
        layoutManager?.smoothScrollToPosition(view?.findViewById<RecyclerView>(R.id.mListRv)!!, null, Integer.MAX_VALUE)
    }
}
