package com.mobile.shannon.pax.entity.algo

/**
 * Like AlgoResponse, but result is a single nullable string.
 */
data class AlgoResponse1(
        val result: String?,
        val version: String?
)
