/*
 * Suspends while the shared study API service fetches the study board records, and returns its
 * result unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun addedStudyBoardItemsContinuation() = StudyController.apiService.getStudyBoardRecords()
