/*
 * Suspends on the discover controller's discoverInformationFlow call, returning its result
 * unchanged.
 */
package com.mobile.shannon.pax.controllers

internal class DiscoverInformationFlowContinuation(private val controller: DiscoverController) {
  suspend fun invokeSuspend(): Any? = controller.discoverInformationFlow(0, 0, null)
}
