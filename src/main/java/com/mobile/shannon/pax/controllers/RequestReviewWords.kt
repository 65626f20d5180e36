/*
 * Suspends on StudyController's api service to fetch review words, returning them unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun requestReviewWords() = StudyController.apiService.getReviewWords()
