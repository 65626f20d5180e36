/*
 * Fetches interaction counts for an item identified by its ID and type through the discover
 * service.
 */
package com.mobile.shannon.pax.controllers

class UserInteractionInfoContinuation(private val id: String, private val type: String) {
    suspend operator fun invoke() = DiscoverController.service.getInteractionCount(id, type)
}
