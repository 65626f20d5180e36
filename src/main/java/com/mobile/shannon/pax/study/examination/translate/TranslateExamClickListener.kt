/*
 * Handles the buttons of the translation exam screen, with actionId choosing the action. Action 0
 * opens appearance settings. Action 1 toggles answer review. Action 2 clears all answers. Any
 * other id closes the activity. Toggling flips the adapter's showingAnswers, fades the reference
 * layout in or hides it, sets the divider and button label, and rebinds the rows. On entering
 * review it also recomputes the mistake indices, sends them to StudyController and posts a
 * MistakeChangeEvent.
 */
package com.mobile.shannon.pax.study.examination.translate

import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button

import androidx.appcompat.widget.LinearLayoutCompat

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.MistakeChangeEvent
import com.mobile.shannon.pax.read.ReadDialogs

import app.ui.view.setGone
import app.ui.view.setVisible

import kotlinx.coroutines.launch

class TranslateExamClickListener(private val activity: TranslateExamActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (actionId) {
            0 -> {
                ReadDialogs.showAppearanceSettingDialogDefault(activity)
            }
            1 -> {
                // The toggle only runs when the activity grants access.
                if (activity.checkCanAccess()) {
                    activity.adapter?.let {
                        // The flag is flipped first, and every following step reads the new value.
                        it.showingAnswers = !it.showingAnswers
                        val mReferenceLayout = activity.findViewById<LinearLayoutCompat>(R.id.mReferenceLayout)
                        val showingAnswers = it.showingAnswers
                        mReferenceLayout?.let { gv ->
                            if (showingAnswers) {
                                // The reference layout fades in over 500 ms only when it is not
                                // already visible, so repeated shows don't replay the animation.
                                if (gv.visibility != View.VISIBLE) {
                                    gv.setVisible(true)
                                    val animation = AlphaAnimation(0F, 1F).apply {
                                        duration = 500
                                    }
                                    gv.startAnimation(animation)
                                }
                            } else if (gv.visibility != View.GONE && gv.visibility != View.INVISIBLE) {
                                gv.setGone(true)
                            }
                        }
                        // The divider is shown only if at least one part has a non-blank answer.
                        activity.findViewById<View>(R.id.mDivider).setVisible(it.data.any { info -> info.userAnswer.isNullOrBlank() == false })
                        it.notifyDataSetChanged()
                        if (it.showingAnswers) {
                            // The list starts from a copy of the previous mistake indices, so
                            // entries for parts that are now unanswered are kept unchanged.
                            val mistakeIds: MutableList<Int> = if (activity.mistakeIds.isNullOrEmpty()) {
                                mutableListOf()
                            } else {
                                activity.mistakeIds?.toMutableList() ?: mutableListOf()
                            }
                            it.data.forEachIndexed { index, part ->
                                if (part.userAnswer.isNullOrBlank() == false) {
                                    // Correctness is exact string equality. For example, "Hello."
                                    // against "Hello" counts as a mistake and adds the index,
                                    // while a match removes it.
                                    val isRight = part.answer == part.userAnswer
                                    if (isRight) {
                                        if (mistakeIds.contains(index)) {
                                            // Remove index
                                            mistakeIds.remove(index)
                                        }
                                    } else {
                                        if (!isRight && !mistakeIds.contains(index)) {
                                            // Add index
                                            mistakeIds.add(index)
                                        }
                                    }
                                }
                            }
                            // Runs on the activity's coroutine scope. The event is posted from the
                            // callback with the same list that was sent.
                            activity.launch {
                                StudyController.setLearningTarget(activity.examId, mistakeIds) {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(MistakeChangeEvent(activity.examId, mistakeIds))
                                }
                            }
                        }
                    }
                    // The label follows the adapter's final state, and it reads "show answer" when
                    // there is no adapter.
                    activity.findViewById<Button>(R.id.mShowAnswerBtn).text = if (activity.adapter?.showingAnswers == true) PaxApplication.getInstance().getString(R.string.hide_answer) else PaxApplication.getInstance().getString(R.string.show_answer)
                }
            }
            2 -> {
                // Blanks every answer in mEntity.questions, then leaves review mode so the rows
                // rebind in editing mode.
                activity.mEntity.questions?.forEach {
                    it.userAnswer = ""
                }
                activity.adapter?.let {
                    it.showingAnswers = false
                    it.notifyDataSetChanged()
                }
                activity.findViewById<LinearLayoutCompat>(R.id.mReferenceLayout)?.setGone(true)
                // The label is reset directly, because review mode was just forced off.
                activity.findViewById<Button>(R.id.mShowAnswerBtn).text = PaxApplication.getInstance().getString(R.string.show_answer)
                activity.recordExamVisit()
            }
            else -> {
                // Any actionId other than 0, 1 or 2 closes the screen.
                activity.finish()
            }
        }
    }
}
