/*
 * Requests chat records for the current chatType and the tutor's chatId, and on success passes the
 * list, on the Main dispatcher, to the adapter, which adds or removes messages against this
 * fragment; failures are ignored.
 */
package com.mobile.shannon.pax.chat

import com.mobile.shannon.pax.controllers.AlgoApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Coroutine function for loading more history records in ChatRobotFragment.
 */

internal suspend fun ChatRobotFragment.loadMoreHistoryCoroutine(scope: CoroutineScope, chatRobotAdapter: ChatRobotAdapter) {
    AlgoApiRepository.chatRecords(
        chatType,
        tutor.chatId,
        onSuccess = { list ->
            scope.launch(Dispatchers.Main) {
                chatRobotAdapter.addOrRemoveChatResponseMessages(list, this@loadMoreHistoryCoroutine)
            }
        },
        onFailure = {}
    )
}
