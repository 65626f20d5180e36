/*
 * Suspends while the algorithm API service returns the available word count.
 */
package com.mobile.shannon.pax.controllers

suspend fun availableWordCount() = AlgoApiRepository.apiService.getAvailableWordCount()
