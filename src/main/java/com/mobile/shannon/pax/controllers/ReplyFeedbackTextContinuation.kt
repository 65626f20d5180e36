/*
 * Suspends on the user controller's replyFeedbackText call, returning its result unchanged.
 */
package com.mobile.shannon.pax.controllers

internal class ReplyFeedbackTextContinuation(private val controller: UserController) {
  suspend fun invokeSuspend(): Any? = controller.replyFeedbackText(0, null, null)
}
