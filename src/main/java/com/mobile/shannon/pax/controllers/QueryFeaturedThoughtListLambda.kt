/*
 * Suspend callable that fetches one page of featured thoughts.
 */
package com.mobile.shannon.pax.controllers

/**
 * ReadController.queryFeaturedThoughtList
 *
 */
class QueryFeaturedThoughtListLambda(
    private val start: Int,
    private val limit: Int
) {

    /**
     * start is a page index, so start=2 and limit=10 request offset 20.
     */
    suspend operator fun invoke() = (ReadController.api.queryFeaturedThoughts(start * limit, limit))

}
