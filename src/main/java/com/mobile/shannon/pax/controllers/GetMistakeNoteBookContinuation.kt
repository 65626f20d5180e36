/*
 * Fetches exam mistake entries matching the search from offset zero, with no practical limit.
 */
package com.mobile.shannon.pax.controllers

suspend fun getMistakeNoteBookContinuation(search: String) = StudyController.apiService.getExamMistakeList(search, 0, Int.MAX_VALUE)
