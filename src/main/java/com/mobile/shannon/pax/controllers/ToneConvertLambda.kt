/*
 * Captures tone-conversion inputs; invoking it sends them as one AlgoGenerateRequest to
 * AlgoApiRepository.apiService.toneConvert and returns the result.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.AlgoGenerateRequest

class ToneConvertLambda(
    private val resultCount: Int?,
    private val text: String,
    private val tone: String,
    private val srcLang: String,
    private val tgtLang: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // The request takes text and tone before resultCount, unlike this constructor's order; a
        // null resultCount is passed through as is.
        return AlgoApiRepository.apiService.toneConvert(
            AlgoGenerateRequest(
                text,
                tone,
                resultCount,
                srcLang,
                tgtLang
            )
        )
    }
}
