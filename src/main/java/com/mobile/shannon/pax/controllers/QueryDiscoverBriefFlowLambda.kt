/*
 * Suspend call that fetches one page of the discover stream for the given id and type from
 * ReadController's API.
 */
package com.mobile.shannon.pax.controllers

internal class QueryDiscoverBriefFlowLambda(
    private val id: String,
    private val type: String,
    private val pageNo: Int,
) {
    suspend operator fun invoke(): Any? =
        (ReadController).getApi().getDiscoverStream(id, type, pageNo)
}
