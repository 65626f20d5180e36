/*
 * Dispatches clicks on the translation exercise screen by the actionId given at construction,
 * ignoring the clicked view. The ids cover closing, submitting the typed answer through
 * SubmitAnswerCoroutine, toggling the suggested answer, listing comments, opening history,
 * reloading, clearing and copying text, and picking a tag or language. Showing the suggested
 * answer fetches comments under a freshly generated exercise key and stores them on the activity,
 * where the comments dialog later reads them.
 */
package com.mobile.shannon.pax.study.translationexercise

import android.content.Intent
import android.view.View
import app.ui.view.setGone
import app.ui.view.setVisible
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.study.ExamHelper
import kotlinx.coroutines.launch
import kotlinx.android.synthetic.main.activity_translation_exercise.*

class TranslationExerciseClickListener(val activity: TranslationExerciseActivity, val actionId: Int) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        val toastUtil = ToastUtil
        when (actionId)
        {
            0 ->
            {
                activity.finish()
            }

            1 ->
            {
                // With no exercise loaded, a submit tap does nothing at all, not even hiding the
                // keyboard.
                if (activity.exercise != null)
                {
                    val answer = activity.mMyAnswerEt.text.toString()

                    if (answer.isBlank())
                    {
                        toastUtil.showToast(activity.getString(R.string.please_input_translation), false)
                    }
                    else
                    {
                        // The button is disabled before the submission is launched, so repeated
                        // taps cannot send the same answer twice. CommitButtonTextWatcher enables
                        // it again once the answer text changes.
                        activity.mCommitAnswerBtn.isEnabled = false

                        activity.launch(block = SubmitAnswerCoroutine(activity, answer))
                    }

                    // Focus is cleared and the keyboard hidden on both the blank-answer path and
                    // the submit path.
                    activity.mMyAnswerEt.clearFocus()
                    KeyboardUtils.hideSoftInput(activity.mMyAnswerEt)
                }
            }

            2 ->
            {
                activity.mCopySuggestedAnswerLayout.setVisibility(
                    if (activity.isSuggestedAnswerVisible())
                    {
                        View.GONE
                    }
                    else
                    {
                        View.VISIBLE
                    }
                )
                // isSuggestedAnswerVisible is queried again after the visibility change, so the
                // label and the fetch below read the state after the toggle.
                activity.mCheckAnswerBtn.text =
                        if (activity.isSuggestedAnswerVisible())
                        {
                            activity.getString(R.string.hide_suggested_answer)
                        }
                        else
                        {
                            activity.getString(R.string.check_suggested_answer)
                        }

                // Comments are fetched only when the answer is being shown, not when it is hidden.
                if (activity.isSuggestedAnswerVisible())
                {
                    activity.launch {

                        // A new key is generated and stored on the activity on every reveal,
                        // before the request that uses it is made.
                        activity.exerciseKey = activity.generateExerciseKey()
                        ApiClientHolder.fetchDiscoverInfo(
                            PaxFileType.TRANSLATION_EXERCISE.requestType,
                            activity.exerciseKey
                        ) {

                            // The whole response is stored even when it holds no comments, so the
                            // comments dialog for id 3 always sees the latest fetch.
                            activity.commentList = it

                            // On a null or empty list, the adapter data and the check-comments
                            // entry are left as they were.
                            if (!it.commentList.isNullOrEmpty())
                            {
                                val adapter = activity.getCommentAdapter()
                                if (adapter != null)
                                {
                                    // Only the first 20 comments are listed; with more, the "check comments" entry is shown
                                    adapter.setNewData(
                                        if (activity.commentList?.commentList!!.size >= 20)
                                        {
                                            activity.mCheckCommentTv.setVisible(true)
                                            activity.commentList?.commentList?.subList(0, 20)
                                        }
                                        else
                                        {
                                            activity.mCheckCommentTv.setGone(true)
                                            activity.commentList?.commentList
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }

            3 ->
            {
                // Before any reveal, commentList is null, so the dialog receives a null list.
                ExamHelper.showGuoyouAnswerDialog(
                    activity, activity.getString(R.string.guoyou_answer),
                    activity.commentList?.commentList,
                    CommentUpdateCallback(activity)
                )
            }

            4 ->
            {
                activity.startActivity(Intent(activity, TranslationExerciseHistoryActivity::class.java))
            }

            // Ids 5 and 6 both reload the exercise through initData.
            5 ->
            {
                activity.initData()
            }

            6 ->
            {
                activity.initData()
            }

            7 ->
            {
                activity.mMyAnswerEt.setText("")
            }

            8 ->
            {
                // An empty exercise text copies nothing and shows no toast.
                if (!activity.mExerciseTv.text.isNullOrBlank())
                {
                    AppFunctionHelper.copyToClipboard(activity, activity.mExerciseTv.text.toString())
                    toastUtil.showToast(activity.getString(R.string.copy_exercise_hint), false)
                }
            }

            9 ->
            {
                if (!activity.mMyAnswerEt.text.toString().isBlank())
                {
                    AppFunctionHelper.copyToClipboard(activity, activity.mMyAnswerEt.text.toString())
                    toastUtil.showToast(activity.getString(R.string.copy_your_translation_hint), false)
                }
                else
                {
                    // A blank answer is never copied; the user is prompted to type a translation
                    // instead.
                    toastUtil.showToast(activity.getString(R.string.please_input_translation), false)
                }
            }

            10 ->
            {
                if (!activity.mSuggestedAnswerTv.text.isNullOrBlank())
                {
                    AppFunctionHelper.copyToClipboard(activity, activity.mSuggestedAnswerTv.text.toString())
                    toastUtil.showToast(activity.getString(R.string.copy_exercise_hint), false)
                }
            }

            11 ->
            {
                // The level dialog is reused here, with activity.tag as the current choice and
                // TagSelectCallback receiving the pick.
                TranslationExerciseActivity.showLevelDialog(activity, activity.tag, TagSelectCallback(activity))
            }

            else ->
            {
                // Every id not matched above, including negative ones, opens the language dialog
                // with LanguageSelectCallback.
                TranslationExerciseActivity.showLanguageDialog(activity, activity.language, LanguageSelectCallback(activity))
            }

        }
    }
}
