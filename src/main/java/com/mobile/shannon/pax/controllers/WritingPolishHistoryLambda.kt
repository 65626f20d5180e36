/*
 * Loads one page of writing polish history from the algorithm API.
 */
package com.mobile.shannon.pax.controllers

class WritingPolishHistoryLambda(private val page: Int) {
    suspend operator fun invoke() = AlgoApiRepository.apiService.getWritingPolishHistory(page)
}
