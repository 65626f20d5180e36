/*
 * Renders each passage part as a row whose text is shown plain, or as a diff against the user's
 * correction when one exists. Before answers are shown the row offers edit and reset buttons.
 * After, it shows a right or wrong marker and a nested list of accepted corrections. The
 * answerShown flag is set from outside and only takes effect when rows are rebound. Edit and reset
 * go through the companion functions, which change the item in place, redraw the text view
 * directly without a rebind, and ask the hosting PassageCorrectionActivity to save. Parts with a
 * negative correctIndex get no buttons and no marker image.
 */
package com.mobile.shannon.pax.study.examination.passagecorrect

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.exam.PassageCorrectionPartInfo
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import app.util.getAttrColor as getThemeColor
import com.mobile.shannon.pax.util.DiffEngine

class PassageCorrectionAdapter(list: List<PassageCorrectionPartInfo>) :
        BaseQuickAdapter<PassageCorrectionPartInfo, BaseViewHolder>(R.layout.item_passage_correction_list, list) {

    /**
     * Flipped by the click listener. It is read on every bind, so a change needs
     * notifyDataSetChanged to show.
     */
    var answerShown: Boolean = false

    override fun convert(helper: BaseViewHolder, item: PassageCorrectionPartInfo?) {
        item ?: return

        val editBtn = helper.getView<ImageView>(R.id.mEditBtn)
        val resetBtn = helper.getView<ImageView>(R.id.mResetBtn)
        val stateIv = helper.getView<ImageView>(R.id.mStateIv)
        val rightContentTvList = helper.getView<RecyclerView>(R.id.mRightContentTvList)
        val btnContainer = helper.getView<ViewGroup>(R.id.mBtnContainer)
        val contentTv = helper.getView<GetWordTextView>(R.id.mContentTv)

        // correctIndex 为 -2 时使用浅色文字
        val color = if (item.correctIndex == -2) {
            getThemeColor(mContext, R.attr.mainTextColorLight)
        } else {
            getThemeColor(mContext, R.attr.mainTextColor)
        }
        contentTv.setTextColor(color)

        if (answerShown) {
            btnContainer.setGone(true)
        } else {
            btnContainer.setVisible(true)
        }

        // A part counts as right only if userCorrection equals one of the strings in corrections
        // exactly. A null corrections list gives the error dot.
        if (answerShown && item.correctIndex >= 0) {
            stateIv.setVisible(true)
            // 答案是数组，只要包含就算对
            if (item.corrections?.contains(item.userCorrection) == true) {
                stateIv.setImageResource(R.drawable.ic_dot_right)
            } else {
                stateIv.setImageResource(R.drawable.ic_dot_error)
            }
        } else if (answerShown && item.correctIndex < 0) {
            stateIv.setVisible(true)
            stateIv.setImageResource(0)
        } else {
            stateIv.setGone(true)
        }

        if (answerShown && item.correctIndex >= 0) {
            val corrections = item.corrections
            if (!corrections.isNullOrEmpty()) {
                rightContentTvList.setVisible(true)

                // 设置固定尺寸
                rightContentTvList.setHasFixedSize(true)

                // 设置布局管理器
                rightContentTvList.layoutManager = LinearLayoutManager(mContext)

                // 创建并设置适配器
                val adapter = PassageCorrectionSentenceItemAdapter(corrections)
                rightContentTvList.adapter = adapter
            } else {
                rightContentTvList.setGone(true)
            }
        } else {
            rightContentTvList.setGone(true)
        }

        if (!answerShown && item.correctIndex >= 0) {
            editBtn.setVisible(true)
        } else {
            editBtn.setGone(true)
        }
        // The listener is set again on every bind so it captures the item now bound to this
        // recycled view. resetBtn is passed so a successful save can reveal it.
        editBtn.setOnClickListener { showEditDialog(resetBtn, item, this, contentTv) }

        // The reset button only appears for editable parts that already hold a non-blank
        // correction.
        if (!answerShown && item.correctIndex >= 0 && !item.userCorrection.isNullOrBlank()) {
            resetBtn.setVisible(true)
        } else {
            resetBtn.setGone(true)
        }
        resetBtn.setOnClickListener { resetCorrection(resetBtn, item, this, contentTv) }

        if (item.userCorrection.isNullOrBlank()) {
            val sourceText = item.content
            if (!sourceText.isNullOrBlank()) {
                // 重置为普通文本显示
                contentTv.mCorrectionsDiffs = null
                contentTv.text = sourceText
            }
        } else {
            // 有用户修改时，显示带差异的文本
            val diffs = DiffEngine().computeDiffs(item.content, item.userCorrection)
            DiffEngine().cleanup(diffs)
            contentTv.setCorrectionsDiffs(diffs)
        }

        // The extras tag word lookups with the exam's id and title when the host is an
        // ExamBaseActivity. Otherwise those values are null.
        WordTranslationDialogHelper.setupWordClickListeners(contentTv, mContext as? PaxBaseActivity, extras = Bundle().apply {
            putString("readId", (mContext as? ExamBaseActivity)?.examId)
            putString("readTitle", (mContext as? ExamBaseActivity)?.examTitle)
            putString("readType", "exam")
        })
        // Font and size come from the reader appearance settings, so a change made in the
        // appearance dialog shows on the next bind.
        contentTv.typeface = ReadFontUtils.createTypeface(null)
        contentTv.textSize = ReadFontUtils.readFontSize.toFloat()
    }

    companion object {
        /**
         * The dialog is titled with the original text and prefilled with the current correction,
         * or with the original when there is none.
         */
        fun showEditDialog(view: ImageView, item: PassageCorrectionPartInfo, adapter: PassageCorrectionAdapter, contentTv: GetWordTextView) {
            val context = adapter.mContext
            val title = item.content.orEmpty()
            val initialText = if (item.userCorrection.isNullOrBlank()) {
                item.content.orEmpty()
            } else {
                item.userCorrection.orEmpty()
            }
            // The saved text is trimmed. A blank save resets the part; otherwise the reset button is shown.
            ReadDialogs.showWriteThoughtEditDialogDefault(context, title, initialText, false, { text ->
                item.userCorrection = text.trim()
                // For example, saving "   " trims to "" and goes through resetCorrection, which
                // hides the button, restores plain text and saves.
                if (item.userCorrection.isNullOrBlank()) {
                    resetCorrection(view, item, adapter, contentTv)
                } else {
                    val diffs = DiffEngine().computeDiffs(item.content, item.userCorrection)
                    DiffEngine().cleanup(diffs)
                    contentTv.setCorrectionsDiffs(diffs)
                    view.setVisible(true)
                    (adapter.mContext as? PassageCorrectionActivity)?.saveUserInput()
                }
            })
        }

        /**
         * The correction is cleared to an empty string rather than null. Both the bind and the
         * answer check treat blank as "no correction". The view passed in, the reset button, is
         * hidden and the cleared state is saved through the activity.
         */
        fun resetCorrection(view: ImageView, item: PassageCorrectionPartInfo, adapter: PassageCorrectionAdapter, contentTv: GetWordTextView) {
            item.userCorrection = ""
            val content = item.content
            if (!content.isNullOrBlank()) {
                // 重置为普通文本显示
                contentTv.mCorrectionsDiffs = null
                contentTv.text = content
            }
            view.setGone(true)
            (adapter.mContext as? PassageCorrectionActivity)?.saveUserInput()
        }
    }
}
