package com.mobile.shannon.pax.controllers

/**
 * No parameters are sent; the result is whatever the service returns.
 */
suspend fun getReviewWordsCoroutine2() = StudyController.apiService.getReviewWords()
