/*
 * Binds the choices of one question, one row per non-blank string, each row a RoundCheckBox beside
 * a word-clickable text view. The adapter's state decides each bind. selectedAnswer marks the
 * checked row, and answerState "SHOW_ANSWER" colours the right choice and a wrong selection. Check
 * changes go to MultipleChoiceCheckedListener, and getIndicatorState sums up the question from the
 * bound boxes.
 */
package com.mobile.shannon.pax.study.examination.multiplechoice

import android.graphics.Color
import android.os.Bundle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.widget.RoundCheckBox
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

import app.util.getAttrColor as getTargetAttrColor

class MultipleChoiceItemAdapter(list: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_multiple_choice, list) {

    var rightAnswer: String? = null
    var selectedAnswer: String? = null
    /**
     * Any value other than "SHOW_ANSWER" renders the choices in the normal text colour.
     */
    var answerState: String = "HIDE_ANSWER"
    val checkBoxes = ArrayList<RoundCheckBox>()

    /**
     * A checked box plus selectedAnswer equal to rightAnswer gives RIGHT, and a checked box with
     * another answer gives ERROR. With no box checked the result is UNFINISHED, even if
     * selectedAnswer is set.
     */
    fun getIndicatorState(): String {
        return if (checkBoxes.firstOrNull { it.isChecked } != null) {
            if (selectedAnswer == rightAnswer)
                "QUESTION_INDICATOR_RIGHT"
            else
                "QUESTION_INDICATOR_ERROR"
        } else {
            "QUESTION_INDICATOR_UNFINISHED"
        }
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item.isNullOrBlank().not()) {
            val checkBox = helper.getView<RoundCheckBox>(R.id.mChoiceRb)
            val choiceTv = helper.getView<GetWordTextView>(R.id.mChoiceTv)
            // The listener is removed first so that setting isChecked on a recycled view does not
            // fire it as if the user had tapped.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = selectedAnswer.isNullOrBlank().not() && selectedAnswer == item
            // A box is appended only once, so the list holds each view at most once.
            // getIndicatorState only asks whether any box is checked.
            if (!checkBoxes.contains(checkBox)) checkBoxes.add(checkBox)
            checkBox.setOnCheckedChangeListener(MultipleChoiceCheckedListener(this, choiceTv, checkBox))
            choiceTv.text = item

            val act = mContext as? PaxBaseActivity
            val bundle = Bundle()
            // Passes the exam's id and title, tagged as type "exam", to the word-translation
            // dialog; a non-exam context passes null values.
            bundle.putString("readId", (mContext as? ExamBaseActivity)?.examId)
            bundle.putString("readTitle", (mContext as? ExamBaseActivity)?.examTitle)
            bundle.putString("readType", "exam")
            WordTranslationDialogHelper.setupWordClickListeners(choiceTv, act, extras = bundle)

            when (answerState) {
                "SHOW_ANSWER" -> {
                    // The right choice gets the right-answer colour, and only a selected wrong
                    // choice gets the error colour.
                    if (choiceTv.text.toString() == rightAnswer) {
                        choiceTv.setTextColor(Color.parseColor("#3DB874"))
                    } else if (selectedAnswer == choiceTv.text.toString() && selectedAnswer != rightAnswer) {
                        choiceTv.setTextColor(Color.parseColor("#E73333"))
                    }
                }
                else -> {
                    choiceTv.setTextColor(
                        mContext.getTargetAttrColor(R.attr.mainTextColor))
                }
            }

            choiceTv.setTextSize(ReadFontUtils.readFontSize.toFloat())
            choiceTv.typeface = ReadFontUtils.createTypeface(null)
        }
    }
}
