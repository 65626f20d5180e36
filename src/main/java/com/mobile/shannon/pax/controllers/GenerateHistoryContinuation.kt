/*
 * Forwards type and page to the algorithm API service's history request, adding a fixed third
 * argument of 2.
 */
package com.mobile.shannon.pax.controllers

suspend fun generateHistoryContinuation(type: String, page: Int) =
        AlgoApiRepository.apiService.getGenerateHistory(type, page, 2)
