/*
 * Packs the command, source language and target language, in that order, into a request for the
 * algorithm API's generateByCommand.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.GenerateByCommandRequest

class GenerateByCommandLambda(private val command: String, private val srcLang: String, private val tgtLang: String) {
    suspend operator fun invoke() = AlgoApiRepository.apiService.generateByCommand(GenerateByCommandRequest(command, srcLang, tgtLang))
}
