/*
 * Suspends on the discover controller's searchSamples call, returning its result unchanged.
 */
package com.mobile.shannon.pax.controllers

internal class SearchSamplesContinuation(private val controller: DiscoverController) {
  suspend fun invokeSuspend(): Any? = controller.searchSamples(null, null, 0, 0, null)
}
