/*
 * Fetches the exam tag list from the study API service and returns the call's result directly.
 */
package com.mobile.shannon.pax.controllers

suspend fun examTypeListContinuation() = StudyController.apiService.getExamTagList()
