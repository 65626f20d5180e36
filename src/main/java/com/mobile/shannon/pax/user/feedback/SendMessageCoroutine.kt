/*
 * Posts one text reply to the conversation's feedback id and, when the controller's callback runs,
 * reloads the conversation.
 */
package com.mobile.shannon.pax.user.feedback

import com.mobile.shannon.pax.controllers.UserController

class SendMessageCoroutine(
    private val activity: FeedBackDetailActivity,
    private val message: String
) {
    suspend fun send() {
        UserController.sendFeedbackReply(
            activity.feedbackIdValue(),
            message
        ) {
            activity.initData()
        }
    }
}
