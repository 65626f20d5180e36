/*
 * Runs a search for the given query through DiscoverController's service.
 */
package com.mobile.shannon.pax.controllers

class DiscoverSearchLambda(private val query: String) {
    suspend operator fun invoke() = DiscoverController.service.searchAll(query)
}
