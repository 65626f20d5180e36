/*
 * Suspend callable that asks the algorithm API for a summary of the text.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.AlgoGenerateRequest

/**
 * AlgoApiRepository.summary
 */
class SummaryLambda(
    private val text: String
) {
    /**
     * Only the text is sent, and the request's second field is null.
     */
    suspend operator fun invoke() = (AlgoApiRepository.apiService.generateSummary(
        AlgoGenerateRequest(
            text,
            null
        )
    ))
}
