/*
 * Suspends on the study API service to fetch the custom word book list, and returns that result as
 * is.
 */
package com.mobile.shannon.pax.controllers

suspend fun customVocabBooksContinuation() = StudyController.apiService.getCustomWordBookList()
