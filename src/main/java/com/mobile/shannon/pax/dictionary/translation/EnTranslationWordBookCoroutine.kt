/*
 * Toggles the looked-up word in the word book: a word already in the list is deleted, and any
 * other word is added with the adapter's source text. Each branch first posts a ReadNewWordEvent
 * and then calls the controller. The controller's callback posts WordListUpdatedEvent and shows a
 * toast. The supplied UI callback runs at the end.
 */
package com.mobile.shannon.pax.dictionary.translation

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.event.ReadNewWordEvent
import com.mobile.shannon.pax.entity.event.WordListUpdatedEvent
import org.greenrobot.eventbus.EventBus

class EnTranslationWordBookCoroutine(
    private val word: WordEntity,
    private val adapter: TranslationAdapter,
    private val updateAddWordBookUI: () -> Unit
) {
    suspend fun execute() {
        // With a null query nothing is posted, changed or redrawn.
        if (word.query != null) {
            val queryWord = word.query!!
            val onSuccess = updateAddWordBookUI
            // The removal event carries an empty source text and the delete tag. The add event
            // passes the adapter's source text instead.
            if (WordBookController.isInWordList(queryWord)) {
                // 从单词库中移除
                EventBus.getDefault().post(
                    ReadNewWordEvent(
                        queryWord,
                        "",
                        "delete"
                    )
                )
                WordBookController.deleteWord(arrayListOf(queryWord)) {
                    EventBus.getDefault().post(
                        WordListUpdatedEvent()
                    )
                    ToastUtil.showToast(adapter.mContext.getString(R.string.delete_success), false)
                }
            } else {
                // 添加到单词库
                EventBus.getDefault().post(
                    ReadNewWordEvent(
                        queryWord,
                        adapter.sourceText
                    )
                )
                WordBookController.addWord(
                    queryWord,
                    adapter.sourceText
                ) {
                    EventBus.getDefault().post(
                        WordListUpdatedEvent()
                    )
                    ToastUtil.showToast(adapter.mContext.getString(R.string.add_word_success), false)
                }
            }
            // This is called as soon as the controller call returns rather than inside its
            // callback, so the redraw reads the list state at that moment.
            onSuccess()
        }
    }
}
