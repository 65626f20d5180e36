/*
 * Waits 800 ms, the same pause CheckSpellRightCoroutine takes, then posts an
 * OnWordCardButtonClickEvent with the word's query and "mastered".
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.event.OnWordCardButtonClickEvent
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

/**
 * 发布已掌握事件的协程
 */
internal class PostMasteredEventCoroutine(
        private val word: WordEntity
) {
    suspend fun invoke() {
        delay(800L)
        EventBus.getDefault().post(OnWordCardButtonClickEvent(word.query, "mastered"))
    }
}
