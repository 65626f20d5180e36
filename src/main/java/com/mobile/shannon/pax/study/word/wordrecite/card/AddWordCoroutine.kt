/*
 * Adds a non-blank word to the word book through WordBookController and shows a success toast; any
 * result other than Success is ignored without a message.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController

class AddWordCoroutine(private val word: String?, private val activity: WordCardActivity) {

    suspend operator fun invoke() {
        val text = word
        // Null, empty or whitespace-only words return before any call.
        if (text.isNullOrBlank()) {
            return
        }
        when (WordBookController.addWord(text, null, null)) {
            is Result.Success<*> ->
                ToastUtil.showToast(activity.getString(R.string.add_word_success), false)

            else -> {}
        }
    }
}
