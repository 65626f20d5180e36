/*
 * Sends the given text to the algorithm service's lingo translation endpoint as one suspendable
 * call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.LingoTranslateRequest

class LingoTranslateCall(private val text: String) {
    suspend operator fun invoke() = AlgoApiRepository.apiService.translateLingo(LingoTranslateRequest(text))
}
