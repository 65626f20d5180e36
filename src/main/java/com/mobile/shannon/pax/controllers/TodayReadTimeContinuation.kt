/*
 * Suspends on the user controller's getTodayReadTime call, returning its result unchanged.
 */
package com.mobile.shannon.pax.controllers

internal class TodayReadTimeContinuation(private val controller: UserController) {
  suspend fun invokeSuspend(): Any? = controller.getTodayReadTime(null)
}
