/*
 * Suspends on the API call that deletes generate history for one type.
 */
package com.mobile.shannon.pax.controllers

class DeleteGenerateHistoryLambda(private val type: String) {

    suspend operator fun invoke() = AlgoApiRepository.apiService.deleteGenerateHistory(type)
}
