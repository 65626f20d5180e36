package com.mobile.shannon.pax.controllers

/**
 * Queries the multiple-choice exam with the given [id].
 */
internal suspend fun queryMultipleChoice(
    id: String
) =
    StudyController.apiService.getMultipleChoiceEntity(id)
