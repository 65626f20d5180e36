/*
 * Fetches one page of replies to read marks.
 */
package com.mobile.shannon.pax.controllers

class QueryReadMarkRepliesCoroutine(
    private val start: Int,
    private val limit: Int
) {
    /**
     * start is a page index, not an offset: start 2 with limit 20 asks from offset 40.
     */
    suspend operator fun invoke() = ReadController.api.queryReadMarkReplies(start * limit, limit)
}
