/*
 * Suspend call fetching the reading comprehension entity with the given id from the study API.
 */
package com.mobile.shannon.pax.controllers

internal class QueryReadingComprehensionLambda(
    private val id: String,
) {
    suspend operator fun invoke(): Any? =
        StudyController.apiService.getReadingComprehensionEntity(id)
}
