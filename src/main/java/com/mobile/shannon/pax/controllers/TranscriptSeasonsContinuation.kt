/*
 * Fetches the seasons for a transcript ID.
 */
package com.mobile.shannon.pax.controllers

/**
 * A null transcriptID is passed through unchanged.
 */
suspend fun transcriptSeasonsContinuation(transcriptID: String?) = DiscoverController.service.getSeasons(transcriptID)
