/*
 * Deletes one word from the word book through WordBookController and shows a removal toast only
 * when the result is a Success.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveWordCoroutine(private val word: WordEntity) {

    suspend operator fun invoke() {
        // A null query becomes an empty string, so the request always carries a one-element list.
        when (WordBookController.deleteWord(arrayListOf(word.query.orEmpty()), null)) {
            is Result.Success<*> -> withContext(Dispatchers.Main) {
                ToastUtil.showToast(PaxApplication.instance.getString(R.string.remove_from_word_book), false)
            }
            else -> {}
        }
    }
}
