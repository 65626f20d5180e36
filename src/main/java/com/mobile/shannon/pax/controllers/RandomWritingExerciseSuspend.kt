/*
 * Fetches a random writing subject for the given tag from StudyController's API service.
 */
package com.mobile.shannon.pax.controllers

suspend fun RandomWritingExerciseSuspend(tag: String) =
    StudyController.apiService.getRandomWritingSubject(tag)
