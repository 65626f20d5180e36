/*
 * Waits 300 ms, then posts an OnWordCardButtonClickEvent carrying the word's query and the
 * "cancel_mastered" action on the default EventBus.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.event.OnWordCardButtonClickEvent
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

/**
 * 发布取消已掌握事件的协程
 */
internal class PostCancelMasteredEventCoroutine(
        private val word: WordEntity
) {
    suspend fun invoke() {
        delay(300L)
        EventBus.getDefault().post(OnWordCardButtonClickEvent(word.query, "cancel_mastered"))
    }
}
