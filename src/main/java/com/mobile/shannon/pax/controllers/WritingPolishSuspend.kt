/*
 * Wraps the text in a WritingPolishRequest, sends it to AlgoApiRepository's addCompositionPoints
 * call and returns the result.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.WritingPolishRequest

suspend fun WritingPolishSuspend(text: String) =
    AlgoApiRepository.apiService.addCompositionPoints(WritingPolishRequest(text))
