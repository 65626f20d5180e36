/*
 * Suspends on the repository's getAvailableWordCount call and returns whatever it yields.
 */
package com.mobile.shannon.pax.controllers

internal class AvailableWordCountContinuation(private val controller: AlgoApiRepository) {
  suspend fun invokeSuspend(): Any? = controller.getAvailableWordCount(null, null)
}
