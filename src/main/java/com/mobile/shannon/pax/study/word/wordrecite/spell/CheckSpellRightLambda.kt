/*
 * Serves as the spelling-check callback. When the typed input for the word equals the word
 * exactly, it launches CheckSpellRightCoroutine in the scope CoroutineUtils gives for the
 * adapter's context. It hands its Ref holders through unchanged, so both share the same state.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.CoroutineUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * 检查拼写是否正确的回调lambda
 */
internal class CheckSpellRightLambda(
    private val adapter: WordSpellPagerAdapter,
    private val originWord: String,
    private val isShowAnswer: Ref.BooleanRef,
    private val isHintClicked: Ref.BooleanRef,
    private val inputPos: Ref.IntRef,
    private val updateUI: () -> RecyclerView,
    private val helper: BaseViewHolder
) : () -> Unit {
    override fun invoke() {
        // Only an exact, case-sensitive match launches anything; any other input, including none,
        // does nothing.
        if (adapter.spellInputs[originWord] == originWord) {
            CoroutineUtils.getScope(adapter.adapterContext).launch {
                val job = CheckSpellRightCoroutine(
                    adapter = adapter,
                    isShowAnswer = isShowAnswer,
                    isHintClicked = isHintClicked,
                    originWord = originWord,
                    inputPos = inputPos,
                    updateUI = updateUI,
                    helper = helper
                )
                // The coroutine's 800 ms delay runs inside this launch, so invoke returns at once.
                job.invoke()
            }
        }
    }
}
