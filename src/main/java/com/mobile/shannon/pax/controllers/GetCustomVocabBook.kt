/*
 * Fetches one custom word book by its id from the study API service.
 */
package com.mobile.shannon.pax.controllers

suspend fun getCustomVocabBook(id: Int) =
    StudyController.apiService.getCustomWordBook(id)
