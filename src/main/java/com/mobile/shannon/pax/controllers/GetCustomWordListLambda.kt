/*
 * Syncs a custom word book by id and, only when it has words, stores a new WordList in the
 * caller's shared reference.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.entity.word.CustomWordBook
import com.mobile.shannon.pax.entity.word.WordList
import kotlin.jvm.internal.Ref

/**
 * WordListFileController.getCustomWordList
 */
class GetCustomWordListLambda(
    private val id: Int,
    private val list: Ref.ObjectRef<WordList?>
) {
    suspend operator fun invoke() {
        // Any result that is not Success becomes null, so the reference keeps its old value.
        val success = StudyController.syncCustomWordBook(id, null, null) as? Result.Success<*>
        val customWordBook = success?.data as CustomWordBook?
        // Only replace the list when the book actually has words
        if (!customWordBook?.words.isNullOrEmpty()) {
            list.element = WordList(id, customWordBook?.words ?: emptyList())
        }
    }
}
