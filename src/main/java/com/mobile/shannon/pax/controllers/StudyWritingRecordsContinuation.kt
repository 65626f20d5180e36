/*
 * Fetches writing exercise history from StudyController, passing type and lastId unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun StudyController.getWritingExerciseRecords(type: String?, lastId: String?) = StudyController.fetchWritingExerciseHistory(type, lastId)
