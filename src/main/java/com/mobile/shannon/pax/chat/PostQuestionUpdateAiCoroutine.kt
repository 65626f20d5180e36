package com.mobile.shannon.pax.chat

import kotlinx.coroutines.delay

/**
 * Coroutine function for updating AI message in ChatRobotFragment.
 */

internal suspend fun ChatRobotFragment.postQuestionUpdateAiCoroutine(updateAIMessage: () -> Unit) {
    // A 500 ms pause; it suspends rather than blocks and stops if the scope is cancelled.
    delay(500)
    updateAIMessage()
}
