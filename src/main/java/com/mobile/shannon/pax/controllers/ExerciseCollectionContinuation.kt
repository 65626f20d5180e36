/*
 * Suspends on the study API service's exercise collection request and hands back whatever it
 * returns.
 */
package com.mobile.shannon.pax.controllers

suspend fun exerciseCollectionContinuation() = StudyController.apiService.getExerciseCollection()
