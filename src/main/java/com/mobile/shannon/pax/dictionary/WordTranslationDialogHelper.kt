/*
 * Attaches word, phrase and sentence tap handling to a GetWordTextView. Each selection opens a
 * translation bottom sheet, and every sheet is tracked in openDialogs. The singleton registers
 * itself with EventBus the first time it is used, so a MembershipPageCalledEvent dismisses and
 * forgets all tracked sheets on the main thread. Within one setup call, the three callbacks share
 * a single mDialog holder that points at the most recently shown sheet.
 */
package com.mobile.shannon.pax.dictionary

import android.graphics.Paint
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.MembershipPageCalledEvent
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.internal.Ref

object WordTranslationDialogHelper {

    /**
     * Runs once, when the object is first accessed; without it the membership subscriber below
     * would receive no events.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Every show below adds to this list; the sentence sheets' onDismiss removes an entry, and the
     * membership handler empties it.
     */
    val openDialogs = ArrayList<BottomSheetDialog>()

    @JvmStatic
    fun setupWordClickListeners(
        view: GetWordTextView?,
        activity: PaxBaseActivity?,
        mPage: Int? = null,
        extras: Bundle? = null,
        mWordSegmentation: List<SegmentationInfo>? = null,
        mSentenceSegmentation: List<SegmentationInfo>? = null,
        mPhraseSegmentation: List<SegmentationInfo>? = null,
        onWordClickCallback: (() -> Unit)? = null,
        onSentenceClickCallback: (() -> Unit)? = null,
        onDialogDismiss: (() -> Unit)? = null
    ) {
        // Nothing is attached without an activity, because every dialog shown below needs one.
        if (activity == null) return
        // There is one holder per call, captured by all callbacks of this view, so each new sheet
        // overwrites the reference to the previous one.
        val mDialog: Ref.ObjectRef<BottomSheetDialog> = Ref.ObjectRef()

        view?.apply {
            // Assigning rather than or-ing clears any other paint flags and leaves only
            // anti-aliasing.
            paint.flags = Paint.ANTI_ALIAS_FLAG
            this.mWordSegmentation = mWordSegmentation
            this.mSentenceSegmentation = mSentenceSegmentation
            this.mPhraseSegmentation = mPhraseSegmentation
            if (extras != null) {
                // A missing or blank readType in extras keeps the view's current value.
                extras.getString("readType")?.let { if (it.isNotBlank()) this.readType = it }
            }
            onWordClickListener = object : GetWordTextView.WordClickListener() {
                override fun onWordClick(position: Int, mark: Int, word: String?, mContextSentence: String?, key: String?) {
                    // This is tracked before the blank check, so empty taps are counted too.
                    AnalysisTracker.track(
                        AnalysisCategory.TRANSLATE,
                        AnalysisEvent.TRANSLATE_TAP_SELECT,
                        arrayListOf("word")
                    )
                    onWordClickCallback?.invoke()
                    if (word.isNullOrBlank()) {
                        return
                    }
                    // Phrases and short words get the word sheet, and longer selections go to the
                    // sentence sheet; for example, key "phrase" opens the word sheet whatever the
                    // word's length.
                    val keyboardShowed = key == "phrase" || TextSegmentUtils.isShortWord(word)

                    if (keyboardShowed) {
                        // Dismiss handling for this sheet is delegated to DialogDismissAction,
                        // which receives the same holder.
                        mDialog.element = TranslationDialogs.showWordTranslationDialog(
                            activity,
                            word,
                            mContextSentence,
                            DialogDismissAction(onDialogDismiss, view, mDialog)
                        )
                        openDialogs.add(mDialog.element)
                    } else {
                        // Its onDismiss removes whatever sheet mDialog holds at that moment, which
                        // is this one unless another sheet was opened since.
                        mDialog.element = TranslationDialogs.showSentenceTranslationDialog(
                            activity,
                            word,
                            position,
                            mark,
                            mPage,
                            extras,
                            onDismiss = {
                                onDialogDismiss?.invoke()
                                view.clearSelectedSpans()
                                openDialogs.remove(mDialog.element)
                            }
                        )
                        openDialogs.add(mDialog.element)
                    }
                }

                override fun onDoublePointerSelect(position: Int, mark: Int, sentence: String) {
                    AnalysisTracker.track(
                        AnalysisCategory.TRANSLATE,
                        AnalysisEvent.TRANSLATE_TAP_SELECT,
                        arrayListOf("sentence")
                    )
                    onSentenceClickCallback?.invoke()
                    // Unlike the other two sentence paths, this one does not pass extras.
                    mDialog.element = TranslationDialogs.showSentenceTranslationDialog(
                        activity,
                        sentence,
                        position,
                        mark,
                        mPage,
                        onDismiss = {
                            onDialogDismiss?.invoke()
                            view.clearSelectedSpans()
                            openDialogs.remove(mDialog.element)
                        }
                    )
                    openDialogs.add(mDialog.element)
                }

                override fun onSinglePointerSelect(position: Int, mark: Int, sentence: String) {
                    AnalysisTracker.track(
                        AnalysisCategory.TRANSLATE,
                        AnalysisEvent.TRANSLATE_TAP_SELECT,
                        arrayListOf("sentence")
                    )
                    onSentenceClickCallback?.invoke()
                    mDialog.element = TranslationDialogs.showSentenceTranslationDialog(
                        activity,
                        sentence,
                        position,
                        mark,
                        mPage,
                        extras,
                        onDismiss = {
                            onDialogDismiss?.invoke()
                            view.clearSelectedSpans()
                            openDialogs.remove(mDialog.element)
                        }
                    )
                    openDialogs.add(mDialog.element)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMembershipPageCalledEvent(event: MembershipPageCalledEvent) {
        // Delivered on the main thread, where dialogs are dismissed; clearing the list afterwards
        // leaves no dismissed sheet tracked.
        openDialogs.forEach { dialog ->
            dialog.dismiss()
        }
        openDialogs.clear()
    }
}
