/*
 * Suspend callable that deletes the custom word book with this id through the study API.
 */
package com.mobile.shannon.pax.controllers

/**
 * StudyController.deleteCustomVocabBook
 */
class DeleteCustomVocabBookLambda(
    private val id: Int
) {

    suspend operator fun invoke() = (StudyController.apiService.deleteCustomWordBook(id))
}
