/*
 * Handles clicks on the writing exercise screen. Each listener instance holds an action code fixed
 * when it is built, and onClick picks its branch by that code. Branches read and change the
 * activity's views and fields, such as exercise, timeUsed and timerRunning. They may also start
 * other screens, show a bottom sheet or launch coroutines in the activity's scope. A code that
 * matches none of the named constants falls through to the last branch, which submits the answer.
 */
package com.mobile.shannon.pax.study.writingexercise

import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.DialogDismissClickListener
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.collection.PhotoBrowseActivity
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

class WritingExerciseClickListener(private val activity: WritingExerciseActivity, private val actionId: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            BACK_ACTION -> {
                activity.finish()
            }

            EXAMPLE_ACTION -> {
                // The sheet opens only when the exercise is loaded and its model essay is not
                // blank. Otherwise the click does nothing.
                activity.exercise?.model_essay?.let { modelEssay ->
                    if (modelEssay.isNotBlank()) {
                        val exampleDialogContent = View.inflate(
                            activity,
                            com.mobile.shannon.pax.R.layout.dialog_writing_exercise_example,
                            null
                        )
                        // The holder starts empty so the close button's listener can be wired
                        // before the dialog exists. It is filled after show() at the end of this
                        // branch.
                        val exampleDialog = Ref.ObjectRef<Any?>()
                        exampleDialogContent.findViewById<View>(com.mobile.shannon.pax.R.id.mCloseBtn)
                            .setOnClickListener(DialogDismissClickListener(exampleDialog, 29))
                        exampleDialogContent.findViewById<View>(com.mobile.shannon.pax.R.id.mCopyBtn)
                            .setOnClickListener(ImagePreviewClickListener(0, activity, modelEssay))
                        val exampleTv =
                            exampleDialogContent.findViewById<GetWordTextView>(com.mobile.shannon.pax.R.id.mExampleTv)
                        exampleTv.text = modelEssay
                        // Makes the essay's words tappable for translation and gives the text the
                        // regular reading font.
                        WordTranslationDialogHelper.setupWordClickListeners(exampleTv, activity)
                        ReadFontUtils.applyRegularFont(exampleTv)

                        val bottomSheetDialog = BottomSheetDialog(activity).apply {
                            setContentView(exampleDialogContent)
                            // Makes the sheet container transparent so that only the inflated
                            // layout's own background shows.
                            window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                                ?.setBackgroundResource(android.R.color.transparent)
                        }
                        BottomSheetUtils.expandSheet(bottomSheetDialog, true)
                        bottomSheetDialog.show()
                        // Stores the shown dialog in the holder that DialogDismissClickListener
                        // was given, so the close button can dismiss it.
                        exampleDialog.element = bottomSheetDialog
                    }
                }
            }

            EXPORT_ACTION -> {
                // The export runs as a coroutine in the activity's scope, so the click returns at
                // once.
                activity.launch { WritingExerciseActivity.ExportDocCoroutine(activity).invokeSuspend() }
            }

            GET_REF_ACTION -> {
                activity.startActivity(Intent(activity, WritingExerciseHistoryActivity::class.java))
            }

            // GET_HINT_ACTION and REFRESH_ACTION both reload the exercise through initData.
            GET_HINT_ACTION -> {
                activity.initData()
            }

            REFRESH_ACTION -> {
                activity.initData()
            }

            // Starts a fresh attempt: it clears the answer, resets the timer state, colours the
            // time label and restarts counting.
            REPORT_ACTION -> {
                activity.apply {
                    findViewById<QuickSandFontEditText>(R.id.mMyAnswerEt).setText("")

                    // stopTimer is called before timeUsed is zeroed, and timerRunning is set true
                    // before countTimeLoop starts the new count.
                    stopTimer()
                    timeUsed = 0
                    timerRunning = true
                    findViewById<QuickSandFontTextView>(R.id.mTimeTv).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.pitaya_pink
                        )
                    )
                    countTimeLoop()
                    // The label shows 00:00 at once, to match the zeroed timeUsed.
                    findViewById<QuickSandFontTextView>(R.id.mTimeTv).text =
                        "${getString(R.string.time_counting)} :  00:00"
                }
            }

            CHECK_REFERENCE_ACTION -> {
                // Copies the exercise prompt shown in mExerciseTv only when that text is not
                // blank. A blank prompt copies nothing and shows no toast.
                val refId = R.id.mExerciseTv
                val exercise = activity.findViewById<GetWordTextView>(refId).text
                if (!exercise.isNullOrBlank()) {
                    AppFunctionHelper.copyToClipboard(activity, activity.findViewById<GetWordTextView>(refId).text.toString())
                    ToastUtil.showToast(activity.getString(com.mobile.shannon.pax.R.string.copy_exercise_hint), false)
                }
            }

            IMAGE_PREVIEW_ACTION -> {
                // A null exercise or a null image_url makes this check false, as does a blank URL,
                // so the photo browser is not opened.
                val url = activity.exercise?.image_url
                if (url?.isNotBlank() == true) {
                    Intent(activity, PhotoBrowseActivity::class.java).apply {
                        putExtra("PHOTO_URL", url)
                        putExtra("DISABLE_MENU", false)
                    }.also {
                        activity.startActivity(it)
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            }

            COPY_ANSWER_ACTION -> {
                // A blank answer is not copied. A toast asks for input instead.
                if (activity.findViewById<QuickSandFontEditText>(R.id.mMyAnswerEt).text.toString().isNotBlank()) {
                    AppFunctionHelper.copyToClipboard(activity, activity.findViewById<QuickSandFontEditText>(R.id.mMyAnswerEt).text.toString())
                    ToastUtil.showToast(activity.getString(com.mobile.shannon.pax.R.string.copy_your_translation_hint), false)
                } else {
                    ToastUtil.showToast(activity.getString(com.mobile.shannon.pax.R.string.please_input_translation), false)
                }
            }

            TAG_ACTION -> {
                // Opens the tag picker with the activity's current tag. The chosen tag is passed
                // to TagSelectedCallback.
                WritingExerciseActivity.TagHelper.showTagPicker(activity, activity.tag, WritingExerciseActivity.TagSelectedCallback(activity))
            }

            else -> {
                // Submit path; it does nothing when no exercise is loaded. For a non-blank answer
                // it disables the commit button and stops the timer, then starts the upload
                // coroutine. WordCountTextWatcher enables the button again on the next edit.
                if (activity.exercise != null) {
                    activity.findViewById<QuickSandFontEditText>(R.id.mMyAnswerEt).text.toString().let { myAnswer ->
                        if (myAnswer.isNotBlank()) {
                            activity.apply {
                                findViewById<QuickSandFontTextView>(R.id.mCommitAnswerBtn).isEnabled = false
                                stopTimer()
                                launch {
                                    WritingExerciseActivity.CommitAnswerCoroutine(activity, myAnswer).invokeSuspend(this)
                                }
                            }
                        } else {
                            ToastUtil.showToast(activity.getString(R.string.please_input_text), false)
                        }
                    }
                    // Focus is cleared and the keyboard hidden whether or not the answer was
                    // blank, but only when an exercise is loaded.
                    activity.findViewById<QuickSandFontEditText>(R.id.mMyAnswerEt).clearFocus()
                    KeyboardUtils.hideSoftInput(activity.findViewById<QuickSandFontEditText>(R.id.mMyAnswerEt))
                }
            }
        }
    }

    /**
     * Each code from 0 to 10 selects one branch of onClick. REFRESH_ACTION is 5, which sits
     * between GET_HINT_ACTION and REPORT_ACTION.
     */
    companion object {
        private const val BACK_ACTION = 0

        private const val EXAMPLE_ACTION = 1

        private const val EXPORT_ACTION = 2

        private const val GET_REF_ACTION = 3

        private const val GET_HINT_ACTION = 4

        private const val REPORT_ACTION = 6

        private const val CHECK_REFERENCE_ACTION = 7

        private const val IMAGE_PREVIEW_ACTION = 8

        private const val COPY_ANSWER_ACTION = 9

        private const val REFRESH_ACTION = 5

        private const val TAG_ACTION = 10
    }
}
