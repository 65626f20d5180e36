/*
 * Refreshes the highlight and note controls of a sentence bottom sheet each time it is invoked as
 * a plain function. The marks, the selected mark type, the dialog and the list adapter arrive
 * through Ref.ObjectRef holders, so every call reads whatever values other code has stored in them
 * by then rather than values fixed at construction. Each call sets visibility, text, colours and
 * click listeners again, so calling it after a holder changes brings the views back in step with
 * it.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.entity.read.ReadMark
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.base.utils.CoroutineUtils as ThemeUtils

import kotlin.jvm.internal.Ref

/**
 * 初始化与 Read Mark 笔记相关的 UI
 */
class ReadMarkUiUpdater(
    private val mDeleteHighlightMarkIv: ImageView,
    private val mMyHighlightMark: Ref.ObjectRef<ReadMark?>,
    private val mAddHighlightMarkBtn: View,
    private val mReadMarkType: Ref.ObjectRef<String>,
    private val mMyThought: Ref.ObjectRef<ReadMark?>,
    private val mMarkContentTv: TextView,
    private val mDeleteThoughtIv: ImageView,
    private val mAddNoteLayout: View,
    private val mMyQuestion: Ref.ObjectRef<ReadMark?>,
    private val showReadMarkUI: Boolean,
    private val readId: String,
    private val activity: PaxBaseActivity,
    private val readType: String,
    private val sentence: String,
    private val position: Int?,
    private val startIndex: Int,
    private val endIndex: Int,
    private val readTitle: String,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>,
    private val mMultiListAdapter: Ref.ObjectRef<SentenceMultiFunctionAdapter?>,
    private val mAskBtn: View
) : () -> Unit {
    /**
     * Handles the highlight controls first and the note controls second; the note part depends
     * only on mReadMarkType and on the matching thought or question holder.
     */
    override fun invoke() {
        // The delete-highlight icon is hidden while the highlight holder is null and shown as soon
        // as any ReadMark is stored in it.
        mDeleteHighlightMarkIv.setGone(mMyHighlightMark.element == null)
        mAddHighlightMarkBtn.run {
            val needShow = showReadMarkUI
            setVisible(needShow)
            // A new listener replaces the one attached by an earlier call; it is given the holder
            // itself, so it sees later changes to the highlight mark.
            setOnClickListener(
                HighlightMarkClickListener(
                    readId,
                    mMyHighlightMark,
                    activity,
                    mDeleteHighlightMarkIv,
                    readType,
                    sentence,
                    position,
                    startIndex,
                    endIndex,
                    readTitle,
                    mDialog
                )
            )
        }
        // Only "thought" and "question" are handled; any other type string leaves the note text,
        // delete icon and note click listener as an earlier call left them.
        when (mReadMarkType.element) {
            "thought" -> {
                // With a saved thought, its content is shown in the normal text colour and the
                // delete icon is enabled; without one, a hint in the light colour is shown
                // instead.
                if (mMyThought.element != null) {
                    mMarkContentTv.apply {
                        setTextColor(ThemeUtils.getColorFromAttr(activity, R.attr.mainTextColor))
                        text = mMyThought.element!!.markContent
                    }
                    mDeleteThoughtIv.run {
                        setVisible(true)
                        // The trailing 0 goes with the thought branch here and in
                        // ThoughtEditClickListener below, while the question branch passes 1 to
                        // the same two classes.
                        setOnClickListener(
                            ConfirmRemoveClickListener(
                                activity,
                                mMyThought,
                                this,
                                mMarkContentTv,
                                mMultiListAdapter,
                                mDialog,
                                0
                            )
                        )
                    }
                    // Tapping the note area edits the existing thought through the same holder, so
                    // the next invoke reads whatever that edit stored.
                    mAddNoteLayout.setOnClickListener(
                        ThoughtEditClickListener(
                            activity, sentence, mMyThought, mDialog, 0
                        )
                    )
                } else {
                    mMarkContentTv.apply {
                        text = activity.getString(R.string.write_down_your_current_thought)
                        setTextColor(ThemeUtils.getColorFromAttr(activity, R.attr.mainTextColorLight))
                    }
                    // Hidden because there is no thought to remove.
                    mDeleteThoughtIv.setGone(true)
                    // With no thought yet, the note area gets a listener built from the sentence
                    // range and read identifiers instead of from a mark holder.
                    mAddNoteLayout.setOnClickListener(
                        SentenceReadClickListener(
                            startIndex, endIndex, activity, position,
                            readType,
                            sentence,
                            readId,
                            readTitle,
                            mDialog
                        )
                    )
                }
            }
            "question" -> {
                // Mirrors the thought branch, using the question holder, the question hint string
                // and index 1.
                if (mMyQuestion.element != null) {
                    mMarkContentTv.apply {
                        setTextColor(ThemeUtils.getColorFromAttr(activity, R.attr.mainTextColor))
                        text = mMyQuestion.element!!.markContent
                    }
                    mDeleteThoughtIv.run {
                        setVisible(true)
                        setOnClickListener(
                            ConfirmRemoveClickListener(
                                activity,
                                mMyQuestion,
                                this,
                                mMarkContentTv,
                                mMultiListAdapter,
                                mDialog,
                                1
                            )
                        )
                    }
                    mAddNoteLayout.setOnClickListener(
                        ThoughtEditClickListener(
                            activity, sentence, mMyQuestion, mDialog, 1
                        )
                    )
                } else {
                    mMarkContentTv.apply {
                        text = activity.getString(R.string.ask_question_here)
                        setTextColor(ThemeUtils.getColorFromAttr(activity, R.attr.mainTextColorLight))
                    }
                    mDeleteThoughtIv.setGone(true)
                    // With no question yet, tapping the note area clicks the ask button, so it
                    // behaves exactly as that button's own listener does.
                    mAddNoteLayout.setOnClickListener { mAskBtn.performClick() }
                }
            }
        }
    }
}
