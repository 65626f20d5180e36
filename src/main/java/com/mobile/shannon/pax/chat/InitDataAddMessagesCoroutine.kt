/*
 * Appends the fetched records to the adapter, scrolls the list to its end, increments chatType and
 * enables the adapter's up-fetch so that reaching near the top launches a history load; afterwards
 * a non-blank initQuestion is posted.
 */
package com.mobile.shannon.pax.chat

import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage
import kotlinx.coroutines.launch

/**
 * Coroutine function for adding messages after fetching chat records in ChatRobotFragment.
 */

internal fun ChatRobotFragment.initDataAddMessagesCoroutine(list: List<ChatRobotMessage>) {
    adapter?.apply {
        addData(list)
        requireView().findViewById<RecyclerView>(R.id.mListRv).scrollBy(0, Integer.MAX_VALUE)
        chatType++
        setUpFetchEnable(true)
        setStartUpFetchPosition(2)
        setUpFetchListener {
            launch { loadMoreHistoryCoroutine(this, this@apply) }
        }
    }

    if (!initQuestion.isNullOrBlank()) {
        postQuestion(initQuestion)
    }
}
