/*
 * Binds one answer choice per row of a multiple-choice word quiz. Each row is styled from shared
 * adapter state: the correct answer, the selected answer and whether results are shown. Callers
 * change these fields and then refresh the list, because convert reads them again on every bind.
 * Before results are shown, only the selected row is colored, green if it is right and red if it
 * is wrong. Once results are shown, the correct row is marked as well. Tapping a word inside a
 * choice opens translation handling.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import app.util.CommonUtils
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible

class WordMultipleChoiceAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_word_multiple_choice, data) {
    /**
     * When true, the correct choice is highlighted even when it was not selected.
     */
    var showResult: Boolean = false
    var correctAnswer: String? = null
    var selectedAnswer: String? = null
    var isLocked: Boolean = false
    var onAnswerChanged: ((Boolean) -> Unit)? = null

    fun isAnswerCorrect(): Boolean {
        // A choice counts only if it is non-blank, equals correctAnswer and the adapter is not
        // locked. For example, selected "run", correct "run" and isLocked true gives false.
        return !selectedAnswer.isNullOrBlank() && selectedAnswer == correctAnswer && !isLocked
    }

    override fun convert(holder: BaseViewHolder, item: String?) {
        // Null or blank items return at once and bind nothing, so the row keeps whatever the
        // recycled views last showed.
        if (item.isNullOrBlank()) return
        val rootContainer = holder.getView<ViewGroup>(R.id.mRootContainer)
        // Example: selected "b" and correct "a" with showResult false makes row b red and row a
        // gray. With showResult true, row a turns green1.
        rootContainer.background = if (!showResult) {
            when {
                selectedAnswer.isNullOrBlank() -> ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_light_gray_5)
                selectedAnswer == item && selectedAnswer == correctAnswer -> ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_green_5)
                selectedAnswer == item && selectedAnswer != correctAnswer -> ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_red_5)
                else -> ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_light_gray_5)
            }
        } else {
            when {
                selectedAnswer.isNullOrBlank() -> {
                    // With nothing selected, only the correct row is marked, using green1.
                    if (item == correctAnswer) {
                        ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_green1_5)
                    } else {
                        ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_light_gray_5)
                    }
                }

                // The selected-and-correct case must come before the plain correct case, so the
                // chosen right answer gets green rather than green1.
                selectedAnswer == item && item == correctAnswer -> ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_green_5)
                item == correctAnswer -> ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_green1_5)
                selectedAnswer == item && item != correctAnswer -> ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_red_5)
                else -> ContextCompat.getDrawable(mContext, R.drawable.shape_round_corner_light_gray_5)
            }
        }
        rootContainer.setOnClickListener(ImagePreviewClickListener(13, this, item))

        val choiceTv = holder.getView<GetWordTextView>(R.id.mChoiceTv)
        choiceTv.text = item
        choiceTv.mOnClickBlankListener = RootContainerClickLambda(holder)
        WordTranslationDialogHelper.setupWordClickListeners(choiceTv, mContext as? PaxBaseActivity)
        // Only the selected row gets white text, over its green or red background. Every other row
        // uses the theme's mainTextColor.
        choiceTv.setTextColor(if (!selectedAnswer.isNullOrBlank() && selectedAnswer == item) Color.WHITE else CommonUtils.getAttrColor(mContext, R.attr.mainTextColor))
        ReadFontUtils.applyRegularFont(choiceTv)

        val statusIv = holder.getView<ImageView>(R.id.mStatusIv)
        if (selectedAnswer.isNullOrBlank()) {
            statusIv.setGone(true)
        }
        // A selected row shows a smile or a frown. With results shown, the unselected correct row
        // also gets a smile. Every other row's icon is set invisible, so it keeps its space.
        if (item == selectedAnswer && item == correctAnswer) {
            statusIv.setVisible(true)
            statusIv.setImageResource(R.drawable.ic_smile)
        } else if (item == selectedAnswer && item != correctAnswer) {
            statusIv.setVisible(true)
            statusIv.setImageResource(R.drawable.ic_frown)
        } else if (showResult && item == correctAnswer) {
            statusIv.setVisible(true)
            statusIv.setImageResource(R.drawable.ic_smile)
        } else {
            statusIv.setInvisible(true)
        }
    }
}
