/*
 * Binds each translation part to a row, and the shared showingAnswers flag switches every row
 * between an editing mode and a review mode. In editing mode, tapping a part's answer card opens a
 * text editor. The entered text is stored on the part and, outside mistake mode, every part's
 * answer is saved to preferences. In review mode, parts with no answer are hidden, and each
 * answered part shows a marked diff between the user's answer and the reference answer. The flag
 * is read only while binding, so callers must rebind after changing it.
 */
package com.mobile.shannon.pax.study.examination.translate

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.exam.ExamInputData
import com.mobile.shannon.pax.entity.exam.TranslateExamPartInfo
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.util.TextDiff
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils

import app.util.getAttrColor
import app.util.getString
import app.ui.view.setGone
import app.ui.view.setVisible

import java.util.concurrent.CopyOnWriteArrayList

class TranslateExamAdapter(list: MutableList<TranslateExamPartInfo>?) :
    BaseQuickAdapter<TranslateExamPartInfo, BaseViewHolder>(R.layout.item_translate_exam, list) {

    /**
     * Toggled by the activity's show-answer button, which calls notifyDataSetChanged afterwards so
     * that convert picks up the new mode.
     */
    var showingAnswers: Boolean = false

    override fun convert(helper: BaseViewHolder, item: TranslateExamPartInfo?) {
        if (item == null) {
            return
        }
        val mRootView = helper.getView<View>(R.id.mRootView)
        val mAnswerLayout = helper.getView<CardView>(R.id.mAnswerLayout)
        val mQuestionTv = helper.getView<GetWordTextView>(R.id.mQuestionTv)
        val mAnswerTv = helper.getView<TextView>(R.id.mAnswerTv)
        val mAnswerIv = helper.getView<View>(R.id.mAnswerIv)
        // In review mode a part with a blank answer hides its whole row. The hint icon shows only
        // while editing a blank answer.
        mRootView.setGone(showingAnswers && item.userAnswer.isNullOrBlank())
        mAnswerIv.setGone(item.userAnswer.isNullOrBlank() == false || showingAnswers)

        // In review mode the card gets a transparent background, so it no longer looks tappable.
        val cardBgColorCode = if (showingAnswers) Color.TRANSPARENT else mContext.getAttrColor(R.attr.lightBgColor)
        mAnswerLayout.setCardBackgroundColor(cardBgColorCode)
        // The listener is reset on each bind because rows are recycled, and it must capture the
        // current item.
        mAnswerLayout.setOnClickListener {
            if (!showingAnswers) {
                // The editor opens prefilled with the current answer. The callback gets the new
                // text and updates the row in place, without rebinding it.
                ReadDialogs.showCommentEditDialogDefault(mContext, item.userAnswer ?: "", true, getString(R.string.please_input_your_answer, mAnswerLayout)) {
                    item.userAnswer = it
                    mAnswerTv.text = if (it.isBlank()) getString(R.string.write_down_your_answer, mAnswerLayout) else it
                    mAnswerIv.setGone(it.isNotBlank())
                    val colorResId = if (item.userAnswer.isNullOrBlank()) R.attr.mainTextColorLight else R.attr.mainTextColor
                    mAnswerTv.setTextColor(mContext.getAttrColor(colorResId))
                    mAnswerTv.setVisible(true)
                    val activity = mContext as? TranslateExamActivity
                    // Saves the answers of all parts, keyed by exam tag and id, with blanks stored
                    // as empty strings. For example, three parts with the second unanswered are
                    // saved as ["a", "", "c"]. Nothing is saved in mistake mode.
                    if (activity != null && !activity.isMistakeMode) {
                        UserPreferences.saveExamInputData(activity.examInfo.tag, activity.examInfo.id, ExamInputData(activity.examInfo.tag, activity.examInfo.id, activity.adapter?.data?.map { ai -> ai.userAnswer ?: "" }))
                    }
                }
            }
        }
        // The question uses the reader's chosen font and size.
        mQuestionTv.typeface = ReadFontUtils.createTypeface(null)
        mQuestionTv.textSize = ReadFontUtils.readFontSize.toFloat()
        mQuestionTv.setText(item.question)
        // The extras tell the word translation dialog which exam the tapped word came from.
        WordTranslationDialogHelper.setupWordClickListeners(mQuestionTv, (mContext as? PaxBaseActivity), extras = Bundle().apply {
            putString("readId", (mContext as? ExamBaseActivity)?.examInfo?.id())
            putString("readTitle", (mContext as? ExamBaseActivity)?.examInfo?.title())
            putString("readType", "exam")
        })
        mAnswerTv.typeface = ReadFontUtils.createTypeface(null)
        mAnswerTv.textSize = ReadFontUtils.readFontSize.toFloat()
        val ansTvColor = if (item.userAnswer.isNullOrBlank()) R.attr.mainTextColorLight else R.attr.mainTextColor
        mAnswerTv.setTextColor(mContext.getAttrColor(ansTvColor))
        // When editing an answered part, the raw answer text is shown and nothing more is done.
        if (!showingAnswers && !item.userAnswer.isNullOrBlank()) {
            mAnswerTv.text = item.userAnswer
            return
        }
        if (showingAnswers && !item.userAnswer.isNullOrBlank()) {
            if (item.userAnswer.isNullOrBlank()) {
                mAnswerTv.text = ""
                return
            }
            // Chooses whether the diff works on words joined by spaces or on characters joined
            // directly.
            val isMostlyLatin = TextSegmentUtils.isMostlyLatin(item.answer)
            val diffResults = TextDiff.diff(item.userAnswer, item.answer, isMostlyLatin)

            // Join the diff segments and remember each segment's range in the joined text
            var idx = 0
            val sb = StringBuffer("")
            val set = CopyOnWriteArrayList<Triple<TextDiff.DiffType?, Int, Int>>()
            for (diff in diffResults) {
                val spacePadding: Int
                if (isMostlyLatin) {
                    sb.append("${diff.content} ")
                    // The range includes the appended space, so the styling covers the gap after
                    // the word too.
                    set.add(Triple(diff.type, idx, idx + diff.content.length + 1))
                    spacePadding = diff.content.length + 1
                } else {
                    sb.append(diff.content)
                    set.add(Triple(diff.type, idx, idx + diff.content.length))
                    spacePadding = diff.content.length
                }
                idx += spacePadding
            }
            val spannable = SpannableString(sb.toString())
            // Delete segments are dimmed and struck through, insert segments get a fixed colour,
            // and any other type stays plain.
            for (triple in set) {
                when (triple.first) {
                    TextDiff.DiffType.delete -> {
                        val color = mContext.getAttrColor(R.attr.subTextColor2)
                        spannable.setSpan(
                            ForegroundColorSpan(color),
                            triple.second,
                            triple.third,
                            33
                        )
                        spannable.setSpan(
                            StrikethroughSpan(),
                            triple.second,
                            triple.third,
                            33
                        )
                    }
                    TextDiff.DiffType.insert -> {
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#36D174")),
                            triple.second,
                            triple.third,
                            33
                        )
                    }
                    else -> {
                    }
                }
            }
            // Trimming drops the trailing space left after the last Latin segment.
            mAnswerTv.text = spannable.trim()
            return
        }
        // Reached when the answer is blank. In review mode that row is already hidden, so in
        // practice this shows the prompt while editing.
        mAnswerTv.text = getString(R.string.write_down_your_answer, mAnswerTv)
    }

    companion object {
        /** A tap on a part's answer card opens the answer editor, as the card's own listener does. */
        @JvmStatic
        fun onClickByArgs(adapter: TranslateExamAdapter, item: TranslateExamPartInfo, mAnswerLayout: CardView, mAnswerTv: TextView, mAnswerIv: View) {
            // Does nothing in review mode, the same guard as the card's own listener.
            if (adapter.showingAnswers) return
            val context = adapter.mContext
            ReadDialogs.showCommentEditDialogDefault(context, item.userAnswer ?: "", true, getString(R.string.please_input_your_answer, mAnswerLayout)) {
                item.userAnswer = it
                mAnswerTv.text = if (it.isBlank()) getString(R.string.write_down_your_answer, mAnswerLayout) else it
                mAnswerIv.setGone(it.isNotBlank())
                mAnswerTv.setTextColor(context.getAttrColor(if (item.userAnswer.isNullOrBlank()) R.attr.mainTextColorLight else R.attr.mainTextColor))
                mAnswerTv.setVisible(true)
                val activity = context as? TranslateExamActivity
                // Uses the same save rule as the card listener: all answers are saved, but not in
                // mistake mode.
                if (activity != null && !activity.isMistakeMode) {
                    UserPreferences.saveExamInputData(activity.examInfo.tag, activity.examInfo.id, ExamInputData(activity.examInfo.tag, activity.examInfo.id, activity.adapter?.data?.map { ai -> ai.userAnswer ?: "" }))
                }
            }
        }
    }
}
