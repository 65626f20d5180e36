/*
 * Carries the number of writing-polish uses left and an optional resource type.
 */
package com.mobile.shannon.pax.entity.algo

data class WritingPolishLeftTimesResponse(
    val left: Int,
    val resource_type: String?,
)
