/*
 * Clears a spelling answer. It sets the cursor to 0, builds a new buffer of wordLength "$" slots,
 * saves it in spellInputs, loads it into the letter adapter and calls updateUI.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class ResetInputLambda(
    private val inputPos: Ref.IntRef,
    private val inputStr: Ref.ObjectRef<StringBuffer>,
    private val wordLength: Int,
    private val adapter: WordSpellPagerAdapter,
    private val originWord: String,
    private val charAdapter: Ref.ObjectRef<WordSpellCharAdapter>,
    private val updateUI: () -> RecyclerView,
) : () -> Unit {
    override fun invoke() {
        inputPos.element = 0
        // A new buffer is stored in the shared Ref rather than the old one being cleared, so every
        // lambda that holds this Ref sees it.
        inputStr.element = StringBuffer()
        // "$" marks an empty letter slot
        for (i in 1..wordLength) inputStr.element.append("\$")
        adapter.spellInputs[originWord] = inputStr.element.toString()
        // The data is read back from spellInputs, which at this point holds the same text as the
        // buffer.
        charAdapter.element.setNewData(adapter.spellInputs[originWord].toString().toList())
        updateUI()
    }
}
