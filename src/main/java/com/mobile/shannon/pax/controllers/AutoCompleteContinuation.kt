/*
 * Calls the word book service's autocomplete for a word.
 */
package com.mobile.shannon.pax.controllers

/**
 * The second argument is always passed as null.
 */
suspend fun autoCompleteContinuationParams(word: String) = WordBookController.service.autoComplete(word, null)
