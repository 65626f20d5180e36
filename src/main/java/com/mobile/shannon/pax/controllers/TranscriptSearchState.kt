/*
 * Loads transcripts with zero for the first two arguments and nulls for the last two.
 */
package com.mobile.shannon.pax.controllers

suspend fun searchTranscript() =
    DiscoverController.loadTranscripts(0, 0, null, null)
