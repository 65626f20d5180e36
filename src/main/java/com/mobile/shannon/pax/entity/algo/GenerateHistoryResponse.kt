package com.mobile.shannon.pax.entity.algo

/**
 * One page of the generation history; total counts all histories, not only this page's.
 */
data class GenerateHistoryResponse(
        val total: Int,
        val histories: List<History>?
)
