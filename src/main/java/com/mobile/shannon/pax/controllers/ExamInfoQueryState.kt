/*
 * Queries exam results with all three filter arguments passed as null.
 */
package com.mobile.shannon.pax.controllers

suspend fun queryExamInfo() = StudyController.queryExamResult(null, null, null)
