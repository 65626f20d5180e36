/*
 * Suspends on the user controller's deleteAccount call and returns its result.
 */
package com.mobile.shannon.pax.controllers

internal class DeleteAccountContinuation(private val controller: UserController) {
  suspend fun invokeSuspend(): Any? = controller.deleteAccount(null)
}
