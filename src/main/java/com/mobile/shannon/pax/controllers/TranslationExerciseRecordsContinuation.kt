/*
 * Loads translation exercise records through StudyController, passing null for all three
 * arguments.
 */
package com.mobile.shannon.pax.controllers

internal class TranslationExerciseRecordsContinuation {
    suspend operator fun invoke() = StudyController.getTranslationExerciseRecords(null, null, null)
}
