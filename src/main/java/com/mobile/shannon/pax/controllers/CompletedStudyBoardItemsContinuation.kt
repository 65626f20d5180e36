/*
 * Fetches study board records through the study API service, always passing the fixed string
 * "complete" as the argument.
 */
package com.mobile.shannon.pax.controllers

suspend fun completedStudyBoardItemsContinuation() = StudyController.apiService.getStudyBoardRecord("complete")
