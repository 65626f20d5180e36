/*
 * Waits 300 ms, then posts a cancel_mastered click event with the word's query to the default
 * EventBus; cancelling during the wait skips the post.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.event.OnWordCardButtonClickEvent
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

suspend fun cancelMasteredEventCoroutine(word: WordEntity) {
    delay(300)
    EventBus.getDefault().post(OnWordCardButtonClickEvent(word.query, "cancel_mastered"))
}
