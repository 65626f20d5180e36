package com.mobile.shannon.pax.entity.algo

/**
 * Like GenerateResultResponse, but a generation that returns one text.
 */
data class GenerateSingleResultResponse(
        val result: String?,
        val version: String?
)
