/*
 * Suspend call that fetches episodes for one season ID and returns the service result unchanged.
 */
package com.mobile.shannon.pax.controllers

class TranscriptEpisodesLambda(private val seasonID: String) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return DiscoverController.service.getEpisode(seasonID)
    }
}
