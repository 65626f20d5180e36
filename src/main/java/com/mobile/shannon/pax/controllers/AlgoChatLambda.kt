/*
 * Suspend call that sends the given text and language as one chat request to the algo API service.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.ChatRequest

internal class AlgoChatLambda(
    private val text: String,
    private val language: String,
) {
    suspend operator fun invoke(): Any? =
        AlgoApiRepository.apiService.chat(ChatRequest(text, language))
}
