/*
 * Returns completed exams by asking StudyController for its exam list with null and "completed".
 */
package com.mobile.shannon.pax.controllers

suspend fun StudyController.getExamCompletedCount(tag: String?, category: String?) = StudyController.getExamListByTag(null, "completed")
