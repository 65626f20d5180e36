package com.mobile.shannon.pax.controllers

/**
 * Fetches the learning targets.
 */
internal suspend fun getLearningTargets() = StudyController.apiService.getLearningTargets()
