/*
 * Forwards type and tag to the study API service's study board top request and returns its result.
 */
package com.mobile.shannon.pax.controllers

suspend fun topStudyBoardContinuation(type: String, tag: String) = StudyController.apiService.getStudyBoardTop(type, tag)
