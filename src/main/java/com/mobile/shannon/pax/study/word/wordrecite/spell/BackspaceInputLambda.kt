package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import app.util.CommonUtils
import kotlin.jvm.internal.Ref

class BackspaceInputLambda(
    private val inputPos: Ref.IntRef,
    private val inputStr: Ref.ObjectRef<StringBuffer>,
    private val charAdapter: Ref.ObjectRef<WordSpellCharAdapter>,
    private val adapter: WordSpellPagerAdapter,
    private val originWord: String,
    private val updateUI: () -> RecyclerView,
) : () -> Unit {
    override fun invoke() {
        if (inputPos.element > 0) {
            inputPos.element--
            inputStr.element.replace(inputPos.element, inputPos.element + 1, "\$")
            charAdapter.element.setNewData(inputStr.element.toString().toList())
            adapter.spellInputs[originWord] = inputStr.element.toString()
            if (!charAdapter.element.getCurrentInput().contains("\$") && charAdapter.element.getCurrentInput() == originWord) {
                charAdapter.element.textColor = Color.parseColor("#3DB874")
                charAdapter.element.notifyDataSetChanged()
            } else {
                charAdapter.element.textColor = CommonUtils.getAttrColor(adapter.adapterContext, R.attr.mainTextColor)
                charAdapter.element.notifyDataSetChanged()
            }
            updateUI()
        }
    }
}
