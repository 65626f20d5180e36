/*
 * Handles every click on the writing polish screen, and the clickType fixed at construction
 * chooses the action: back, history, clearing input, the help dialog, importing a file, starting a
 * polish, or copying the original sentence or the polished result. The polish path checks the
 * input first. It reuses the last response when the text is unchanged. Otherwise it asks for
 * confirmation in a custom dialog before running PolishRequestAction, unless the user has turned
 * that prompt off. All state comes from the activity: initialData, isPolishing, response and its
 * cached views.
 */
package com.mobile.shannon.pax.study.writingpolish

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.view.fadeIn
import app.ui.view.fadeOut
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.base.BaseLayerDelegate
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.appfunc.ToggleSettingListener
import com.mobile.shannon.pax.util.dialog.DialogButtonListener
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils

class WritingPolishClickListener(private val activity: WritingPolishActivity, private val clickType: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            // Back: with no initialData and the result showing, the first press returns to the
            // input view and brings back the brush button. Any other case closes the screen.
            0 -> {
                if (activity.initialData == null) {
                    if ((activity.findViewByIdCached(R.id.mResultLayout) as LinearLayoutCompat).visibility == View.VISIBLE) {
                        (activity.findViewByIdCached(R.id.mBrushBtn) as ImageView).setVisible(true)
                        (activity.findViewByIdCached(R.id.mResultLayout) as LinearLayoutCompat).fadeOut()
                        (activity.findViewByIdCached(R.id.mInputLayout) as FrameLayout).fadeIn()
                    } else {
                        activity.finish()
                    }
                } else {
                    activity.finish()
                }
            }
            1 -> {
                activity.startActivity(Intent(activity, WritingPolishHistoryActivity::class.java))
            }
            2 -> {
                // Input is cleared only while no polish request is running, so the text being
                // polished stays in place.
                if (!activity.isPolishing) {
                    (activity.findViewByIdCached(R.id.mInputEt) as QuickSandFontEditText).setText("")
                }
            }
            3 -> {
                DialogUtil.showMessageDialog(
                    activity,
                    activity.getString(R.string.writing_polish),
                    activity.getString(R.string.writing_polish_hint),
                    null,
                    WritingPolishActivity.HintDialogCallback
                )
            }
            4 -> {
                AppFunctionHelper.tryToOpenFile(activity)
            }
            5 -> {
                // The text is read before the isPolishing check, but nothing happens while a
                // request is running.
                val inputText = (activity.findViewByIdCached(R.id.mInputEt) as QuickSandFontEditText).text.toString()
                if (!activity.isPolishing) {
                    // Checks run in order and stop at the first failure: blank text, then text
                    // that TextSegmentUtils does not judge mostly Latin, then more than 500
                    // pieces.
                    if (inputText.isBlank()) {
                        ToastUtil.showToast(activity.getString(R.string.please_input_text), false)
                    } else if (!TextSegmentUtils.isMostlyLatin(inputText)) {
                        ToastUtil.showToast(activity.getString(R.string.please_input_en_text), false)
                    } else if (inputText.isNotBlank() && inputText.split(" ", "\n").size > 500) {
                        ToastUtil.showToast(activity.getString(R.string.text_words_exceed_hint), false)
                    } else {
                        // If the trimmed text matches the sentence of the last response, the
                        // stored result is shown again with no new request. With no response the
                        // comparison is false and a request follows.
                        if (inputText.trim() == activity.response?.sentence?.trim()) {
                            (activity.findViewByIdCached(R.id.mBrushBtn) as ImageView).setGone(true)
                            (activity.findViewByIdCached(R.id.mInputLayout) as FrameLayout).fadeOut()
                            (activity.findViewByIdCached(R.id.mResultLayout) as LinearLayoutCompat).fadeIn()
                        } else {
                            // The request is only built here. It runs when invoked, either at once
                            // or from the dialog's confirm button.
                            val startPolish = PolishRequestAction(activity, inputText)
                            // Make sure the "pax_user" preferences file is the active one
                            if (SharedPrefsManager.currentName != "pax_user") {
                                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                                SharedPrefsManager.sharedPreferences = sharedPreferences
                                SharedPrefsManager.editor = sharedPreferences.edit()
                                SharedPrefsManager.currentName = "pax_user"
                            }
                            // A missing key reads as true, so the confirmation appears until the
                            // user ticks the checkbox and TimesHintSaver stores false.
                            if (SharedPrefsManager.sharedPreferences.getBoolean("ShowWritingPolishTimesHint", true)) {
                                val title: String? = activity.getString(R.string.writing_polish)
                                // The message embeds the remaining count exactly as mTimesTv
                                // currently displays it, in Chinese or English as isChinese()
                                // decides.
                                val message: String? = when (isChinese()) {
                                    true -> {
                                        "提交将消耗1次提分次数（您当前剩余${(activity.findViewByIdCached(R.id.mTimesTv) as QuickSandFontTextView).text}次），确认要进行提分吗？"
                                    }
                                    false -> {
                                        "This submitting will cost 1 time(You currently have ${(activity.findViewByIdCached(R.id.mTimesTv) as QuickSandFontTextView).text} remaining times). Are you sure to continue?"
                                    }
                                }
                                val onConfirm = StartPolishAction(startPolish)
                                val dialog = MaterialDialog(activity)
                                // Back presses and outside touches do not dismiss this dialog.
                                dialog.cancelable(false)
                                dialog.cornerRadius(16f)
                                val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_first_time, null)
                                val titleTv = dialogView.findViewById<TextView>(R.id.mTitleTv)
                                // The title and message views are hidden when their text is null
                                // or blank.
                                titleTv.setGone(title == null || title.isBlank())
                                titleTv.text = title
                                val contentTv = dialogView.findViewById<TextView>(R.id.mContentTv)
                                contentTv.setGone(message == null || message.isBlank())
                                contentTv.text = message
                                val contentTvAgain = dialogView.findViewById<TextView>(R.id.mContentTv)
                                contentTvAgain.setGone(message == null || message.isBlank())
                                contentTvAgain.text = message
                                val descTv = dialogView.findViewById<TextView>(R.id.mDescTv)
                                // The description line is always hidden and emptied in this
                                // dialog.
                                descTv.setGone(true)
                                descTv.text = null
                                // Ticking the checkbox goes through ToggleSettingListener to
                                // TimesHintSaver, which persists the opposite value.
                                dialogView.findViewById<CheckBox>(R.id.mCheckBox)
                                    .setOnCheckedChangeListener(ToggleSettingListener(4, TimesHintSaver))
                                // The confirm button carries the polish action. The cancel button
                                // gets a null action.
                                dialogView.findViewById<View>(R.id.mConfirmBtn)
                                    .setOnClickListener(DialogButtonListener(dialog, onConfirm, 9))
                                dialogView.findViewById<View>(R.id.mCancelBtn)
                                    .setOnClickListener(DialogButtonListener(dialog, null, 10))
                                dialog.customView(view = dialogView)
                                dialog.show()
                                DialogUtil.addDialog(activity, dialog)
                            } else {
                                // With the prompt turned off, the polish starts at once.
                                startPolish.invoke()
                            }
                        }
                    }
                }
            }
            6 -> {
                // Copies the original sentence of the last response. Nothing happens when there is
                // no response yet.
                val sentence = activity.response?.sentence
                if (sentence != null) {
                    AppFunctionHelper.copyToClipboard(activity, sentence)
                }
            }
            else -> {
                // Any other clickType copies the polished result, and nothing happens when it is
                // null.
                val result = activity.response?.result
                if (result != null) {
                    AppFunctionHelper.copyToClipboard(activity, result)
                }
            }
        }
    }
}
