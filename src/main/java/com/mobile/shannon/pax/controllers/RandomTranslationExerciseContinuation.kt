/*
 * Fetches a random translation exercise for the given tag through StudyController's API service.
 */
package com.mobile.shannon.pax.controllers

suspend fun randomTranslationExercise(tag: String) =
    StudyController.apiService.getRandomTranslationExercise(tag)
