/*
 * Carries the nullable id of the writing exercise to export.
 */
package com.mobile.shannon.pax.entity.study

data class ExportMyWritingExerciseRequest(val id: Int?)
