/*
 * Fetches the listening tag list through the study API service and returns it unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun requestExamResourceList() = StudyController.apiService.getListeningTagList()
