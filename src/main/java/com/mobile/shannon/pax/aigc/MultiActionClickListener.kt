/*
 * Dispatches four unrelated button actions from one listener. Each constructor sets type and
 * stores its arguments in the untyped host, input, text, listener and dialog slots plus a
 * TextView, and onClick casts them back by branch. Type 0 adds keywords through the AI generation
 * adapter. Type 1 opens a share card for a sentence. Type 2 launches a login verification
 * coroutine, and type 3 launches a coroutine on the activity that shares a document.
 */
package com.mobile.shannon.pax.aigc

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.login.LoginHelper
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.share.CommonShareCardActivity
import com.mobile.shannon.pax.share.ShareMyDocEnableCoroutine
import com.zhy.view.flowlayout.TagFlowLayout
import com.mobile.shannon.base.utils.CoroutineUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class MultiActionClickListener : View.OnClickListener {

    val host: Any?
    val textView: TextView
    val input: Any?
    val listener: Any?
    val dialog: Any?
    val text: Any?
    val type: Int

    /**
     * Parameter names differ from the slots they fill: the TextView named dialog goes to textView,
     * and the ConditionData named prompt goes to dialog.
     */
    constructor(
        host: AIGenerateAdapter,
        result: EditText,
        emptyContainer: TagFlowLayout,
        callback: View,
        dialog: TextView,
        prompt: ConditionData
    ) {
        type = 0
        this.host = host
        this.input = result
        this.text = emptyContainer
        this.listener = callback
        this.textView = dialog
        this.dialog = prompt
    }

    constructor(
        activity: PaxBaseActivity,
        paxDoc: PaxDoc,
        metadata: PaxFileMetadata?,
        textView: TextView,
        firstView: View?,
        secondView: View?
    ) {
        type = 3
        this.host = activity
        this.input = paxDoc
        this.text = metadata
        this.textView = textView
        this.listener = firstView
        this.dialog = secondView
    }

    /**
     * For the sentence share, input holds the sentence, text holds the file type, listener holds
     * the optional Bundle, and dialog holds a Ref to the bottom sheet to close.
     */
    constructor(
        textView: TextView,
        activity: PaxBaseActivity,
        sentence: String,
        fileType: String?,
        bundle: Bundle?,
        mDialog: Ref.ObjectRef<BottomSheetDialog>
    ) {
        type = 1
        this.textView = textView
        this.host = activity
        this.input = sentence
        this.text = fileType
        this.listener = bundle
        this.dialog = mDialog
    }

    constructor(
        context: Context,
        value: String?,
        editText: EditText,
        textView: TextView,
        callback: (String) -> Unit,
        mDialog: Ref.ObjectRef<BottomSheetDialog>
    ) {
        type = 2
        this.host = context
        this.text = value
        this.input = editText
        this.textView = textView
        this.listener = callback
        this.dialog = mDialog
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val host = host as AIGenerateAdapter
                val result = input as EditText
                val emptyContainer = text as TagFlowLayout
                val callback = listener as View
                val dialog = dialog as ConditionData

                host.addKeywords(result, emptyContainer, callback, textView, dialog)
            }
            1 -> {
                val activity = host as PaxBaseActivity
                val sentence = input as String
                val fileType = text as String?
                val bundle = listener as Bundle?
                val mDialog = dialog as Ref.ObjectRef<BottomSheetDialog>

                // Blank input and the placeholder string both count as no thought, so the share
                // card receives an empty string instead of the hint.
                var currentText = textView.text.toString()
                if (currentText.isBlank() || currentText == activity.getString(R.string.write_down_your_current_thought)) {
                    currentText = ""
                }
                // In a book reading screen whose player is not playing, or has no current player,
                // mSkipResumePlaying is set before leaving; a playing player leaves the flag
                // unchanged.
                if (activity is BookReadBaseActivity && activity.partPlayer.getCurrentMediaPlayer()?.isPlaying != true) {
                    activity.mSkipResumePlaying = true
                }
                // The card mode is 0 only for "txt" and 1 for every other file type, null
                // included.
                CommonShareCardActivity.start(activity, sentence, "", currentText, if (fileType == "txt") 0 else 1, bundle)
                AnalysisTracker.trackEvent(AnalysisCategory.TRANSLATE, AnalysisEvent.SENTENCE_DIALOG_SHARE_BUTTON_CLICK)
                mDialog.element.dismiss()
            }
            2 -> {
                val context = host as Context
                val value = text as String?
                val editText = input as EditText
                val callback = listener as (String) -> Unit
                val mDialog = dialog as Ref.ObjectRef<BottomSheetDialog>

                // Verification runs in a coroutine scoped to the context and receives the stored
                // value, the edit text, the text view, the callback and the dialog Ref.
                CoroutineUtils.scopeOf(context).launch(
                    block = LoginHelper.VerifyCodeCoroutine(value, editText, textView, context, callback, mDialog)
                )
            }
            else -> {
                // The share runs in a coroutine started on the activity, with the document, its
                // optional metadata, the text view and two optional views.
                val activity = host as PaxBaseActivity
                val paxDoc = input as PaxDoc
                val metadata = text as PaxFileMetadata?
                val firstView = listener as View?
                val secondView = dialog as View?

                activity.launch { ShareMyDocEnableCoroutine(paxDoc, metadata, textView, firstView, secondView).execute() }
            }
        }
    }
}
