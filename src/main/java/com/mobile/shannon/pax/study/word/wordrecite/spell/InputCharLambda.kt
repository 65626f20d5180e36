/*
 * Places one typed entry into the slot at the shared cursor and advances the cursor. It reloads
 * the letter adapter, saves the buffer in spellInputs, then calls updateUI and checkSpellRight.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class InputCharLambda(
    private val inputPos: Ref.IntRef,
    private val wordLength: Int,
    private val inputStr: Ref.ObjectRef<StringBuffer>,
    private val charAdapter: Ref.ObjectRef<WordSpellCharAdapter>,
    private val adapter: WordSpellPagerAdapter,
    private val originWord: String,
    private val updateUI: () -> RecyclerView,
    private val checkSpellRight: () -> Unit,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // When the cursor is already at the word length, further input is ignored.
        if (inputPos.element < wordLength) {
            inputStr.element.replace(inputPos.element, inputPos.element + 1, it)
            inputPos.element++
            charAdapter.element.setNewData(inputStr.element.toString().toList())
            adapter.spellInputs[originWord] = inputStr.element.toString()
            updateUI()
            checkSpellRight()
        }
    }
}
