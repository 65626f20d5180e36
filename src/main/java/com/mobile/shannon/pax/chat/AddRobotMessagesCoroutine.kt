/*
 * Inserts fetched robot messages at the list top, ends up-fetching, increments chatType, and
 * disables up-fetch after an empty page.
 */
package com.mobile.shannon.pax.chat

import com.mobile.shannon.pax.entity.algo.ChatRobotMessage

internal fun addRobotMessages(adapter: ChatRobotAdapter, list: List<ChatRobotMessage>, fragment: ChatRobotFragment) {
    adapter.addData(0, list)
    adapter.setUpFetching(false)
    fragment.chatType++
    if (list.isEmpty()) {
        adapter.setUpFetchEnable(false)
    }
}
