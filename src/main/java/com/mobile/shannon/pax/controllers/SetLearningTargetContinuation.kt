/*
 * Passes key, value and action straight to the study API service's learning target call; value may
 * be null.
 */
package com.mobile.shannon.pax.controllers

suspend fun setLearningTargetContinuation(
        key: String,
        value: Int?,
        action: String
    ) = StudyController.apiService.setLearningTarget(key, value, action)
