/*
 * Builds a CustomWordBook from the id, name, description and words, then saves it through
 * StudyController's API service and returns that call's result.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.word.CustomWordBook

suspend fun UpdateCustomVocabBookSuspend(
    id: Int,
    name: String,
    desc: String,
    words: List<String>
) = run {
    val newBook = CustomWordBook(id, name, desc, words = words)
    StudyController.apiService.saveCustomWordBook(newBook)
}
