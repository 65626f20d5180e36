/*
 * Fetches one passage correction entity by its id from the study service.
 */
package com.mobile.shannon.pax.controllers

suspend fun queryPassageCorrectionContinuation(id: String) = StudyController.apiService.getPassageCorrectionEntity(id)
