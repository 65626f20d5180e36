/*
 * Suspend callable that fetches the study reminder from the study API.
 */
package com.mobile.shannon.pax.controllers

/**
 * StudyController.getMyStudyReminder
 */
class GetMyStudyReminderLambda {

    suspend operator fun invoke() = (StudyController.apiService.getStudyReminder())

}
