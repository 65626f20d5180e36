/*
 * Wraps one paged suspending transcript search on the discover service.
 */
package com.mobile.shannon.pax.controllers

class SearchTranscriptContinuation(private val keyword: String, private val pageNum: Int, private val pageSize: Int) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // The page number becomes an offset, so page 2 of size 20 starts at 40 and pages count
        // from zero.
        return DiscoverController.service.searchTranscript(keyword = keyword, start = pageNum * pageSize, limit = pageSize)
    }
}
