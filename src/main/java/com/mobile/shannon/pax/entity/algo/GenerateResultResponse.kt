package com.mobile.shannon.pax.entity.algo

/**
 * The texts that one generation returns, in order.
 */
data class GenerateResultResponse(
        val results: List<Result>,
        val version: String?
)
