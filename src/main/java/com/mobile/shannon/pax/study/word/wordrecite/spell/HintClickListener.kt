package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import kotlin.jvm.internal.Ref

class HintClickListener(
    private val inputPos: Ref.IntRef,
    private val wordLength: Int,
    private val adapter: WordSpellPagerAdapter,
    private val originWord: String,
    private val isHintClicked: Ref.BooleanRef,
    private val inputStr: Ref.ObjectRef<StringBuffer>,
    private val charAdapter: Ref.ObjectRef<WordSpellCharAdapter>,
    private val hintIv: ImageView,
    private val updateUI: () -> RecyclerView,
    private val checkSpellRight: () -> Unit,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (inputPos.element < wordLength) {
            if (adapter.spellInputs[originWord] != originWord) isHintClicked.element = true
            inputStr.element.replace(inputPos.element, inputPos.element + 1, originWord.toCharArray()[inputPos.element].toString())
            inputPos.element++
            adapter.spellInputs[originWord] = inputStr.element.toString()
            if (!charAdapter.element.getCurrentInput().contains("\$")) hintIv.setImageResource(R.drawable.ic_hint_half_gray)
            else hintIv.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_hint_white else R.drawable.ic_hint)
            updateUI()
            checkSpellRight()
        }
    }
}
