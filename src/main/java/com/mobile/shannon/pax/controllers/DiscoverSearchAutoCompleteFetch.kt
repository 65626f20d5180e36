/*
 * Requests discover search auto-complete suggestions for a query, with the second argument null.
 */
package com.mobile.shannon.pax.controllers

internal class DiscoverSearchAutoCompleteFetch(private val query: String) {
    suspend operator fun invoke() = DiscoverController.service.autoCompleteDiscover(query, null)
}
