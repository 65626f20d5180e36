/*
 * Finds the first message still marked loading and, when its index is above zero, fills it with
 * the robot response or a parenthesized network-error text, refreshes that row, and scrolls to the
 * end if the list cannot scroll vertically.
 */
package com.mobile.shannon.pax.chat

import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.ChatResponse

/**
 * Lambda function to replace loading with response in ChatRobotFragment.
 */

internal fun ChatRobotFragment.replaceLoadingWithResponse(canScrollVertically: Boolean, response: ChatResponse) {
    val position = messages.indexOfFirst { it.is_loading }
    if (position > 0) {
        val msg = messages[position]
        msg.is_loading = false
        msg.msg = response.robot_response ?: "(${getString(R.string.network_error)})"
        adapter?.notifyItemChanged(position)
        if (!canScrollVertically) {
            layoutManager?.smoothScrollToPosition(view?.findViewById<RecyclerView>(R.id.mListRv)!!, null, Integer.MAX_VALUE)
        }
    }
}
