/*
 * Fetches the daily task share data from the user service as the study report.
 */
package com.mobile.shannon.pax.controllers

suspend fun getStudyReport() = UserController.service.getDailyTaskShare()
