/*
 * Loads the custom vocab book through StudyController, passing 0 and then two nulls.
 */
package com.mobile.shannon.pax.controllers

internal class CustomVocabBookContinuation {
    suspend operator fun invoke() = StudyController.getCustomVocabBook(0, null, null)
}
