/*
 * Queries the word list with the given id from WordListFileController's DAO and writes it into a
 * shared Ref that the caller reads after this block finishes.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.word.WordList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class CustomWordListContinuation(private val id: Int, private val list: Ref.ObjectRef<WordList?>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        list.element = WordListFileController.wordListDao.queryWordList(id)
    }
}
