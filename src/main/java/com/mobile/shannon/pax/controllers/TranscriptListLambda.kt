/*
 * Fetches a transcript page whose offset is pageNum*pageSize, so page 2 of size 20 starts at 40.
 */
package com.mobile.shannon.pax.controllers

class TranscriptListLambda(private val pageNum: Int, private val pageSize: Int) {
    suspend operator fun invoke(): Any = DiscoverController.service.getTranscripts(pageNum * pageSize, pageSize)
}
