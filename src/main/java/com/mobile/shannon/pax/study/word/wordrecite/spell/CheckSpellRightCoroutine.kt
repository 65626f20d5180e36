/*
 * Runs once a card's input matches its word. It may upload a study record, waits 800 ms, and
 * clears the input if the answer or a hint was used. It then asks the adapter to turn to an
 * unfinished spelling card. The Ref holders are shared with whoever created them, so the resets
 * here are visible to them.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.UserController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * 检查拼写是否正确的协程
 */
internal class CheckSpellRightCoroutine(
        private val adapter: WordSpellPagerAdapter,
        private val isShowAnswer: Ref.BooleanRef,
        private val isHintClicked: Ref.BooleanRef,
        private val originWord: String,
        private val inputPos: Ref.IntRef,
        private val updateUI: () -> RecyclerView,
        private val helper: BaseViewHolder
) {
    suspend operator fun invoke() {
        // The review record is uploaded only when the adapter reports finished, and before the
        // delay.
        if (adapter.finished) {
            val params = HashMap<String, String>()
            params["tag"] = "艾宾浩斯复习"
            params["word"] = originWord
            UserController.uploadWordStudy("review_words", params)
        }
        delay(800L)
        // A word completed with help does not count: both flags reset, the input empties and the
        // cursor returns to 0, so the word must be typed again.
        if (isShowAnswer.element || isHintClicked.element) {
            isShowAnswer.element = false
            isHintClicked.element = false

            // 如果显示了答案或点击了提示，延迟后清空输入框
            adapter.spellInputs[originWord] = ""
            inputPos.element = 0
            updateUI()
        }
        if (!adapter.checkCompletion()) {
            adapter.onPageSelected?.let { onPageSelectedAction ->
                // 找到下一张卡片
                val unInputPosition = run {
                    // Scan forward from the next card for an itemType 0 card whose input differs
                    // from its word. A missing input becomes the string "null" and so counts as
                    // unfinished.
                    var pos = helper.layoutPosition + 1
                    while (pos < adapter.data.size) {
                        if (adapter.data[pos].itemType == 0 && adapter.spellInputs[adapter.data[pos].studyWord()].toString() != adapter.data[pos].studyWord()) {
                            break
                        }
                        ++pos
                    }
                    // Wrap to 0 and scan again, which can land on this same card if its input was
                    // just cleared. For example, with size 5, position 2, cards 3 and 4 done and
                    // card 1 not, the forward scan ends at 5 and the wrap returns 1.
                    if (pos >= adapter.data.size) {
                        pos = 0
                        while (pos < adapter.data.size && (adapter.data[pos].itemType != 0 || adapter.spellInputs[adapter.data[pos].studyWord()].toString() == adapter.data[pos].studyWord())) {
                            ++pos
                        }
                        // 没有未完成的卡片
                        if (pos >= adapter.data.size) {
                            // -1 is passed on when every card is finished.
                            pos = -1
                        }
                    }
                    return@run pos
                }
                onPageSelectedAction.invoke(unInputPosition)
            }
        }
    }
}
