/*
 * Suspend call that fetches the continuous study days from the study API service.
 */
package com.mobile.shannon.pax.controllers

internal class GetMyContinuousStudiedDaysLambda {
    suspend operator fun invoke(): Any? =
        StudyController.apiService.getContinuousStudyDays()
}
