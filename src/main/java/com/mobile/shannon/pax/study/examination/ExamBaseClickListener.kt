/*
 * Turns a click into one of several exam-screen actions. The action is picked by the mode given at
 * construction, and the clicked view is ignored. Modes 0 to 2 act at once on the hosting
 * ExamBaseActivity: they open a word-study dialog, jump to page 0, or open the share card screen
 * and record a tracking event. Mode 3 and every other value run a coroutine on the activity that
 * asks StudyController for the exams next to the activity's examId and sessionKey. It then opens
 * the previous or next exam, or shows a toast when there is none.
 */
package com.mobile.shannon.pax.study.examination

import android.content.Intent
import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.share.StudyShareCardActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

/**
 * The mode stays fixed for the listener's lifetime, so each button behaviour needs its own
 * instance.
 */
class ExamBaseClickListener(val activity: ExamBaseActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (mode) {
            0 -> {
                ReadDialogs.showReadWordStudyChooseDialog(activity, activity.wordsWithSentences)
            }

            1 -> {
                activity.navigateToPage(0)
            }

            2 -> {
                activity.startActivity(Intent(activity, StudyShareCardActivity::class.java))
                // Fade animations replace the default transition for this launch because the call
                // comes straight after startActivity.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                AnalysisTracker.trackEvent(
                    AnalysisCategory.STUDY, AnalysisEvent.EXAM_SHARE_BUTTON_CLICK,
                    arrayListOf(activity.examTitle))
            }

            3 -> {
                activity.launch {
                    // The loading dialog is dismissed first thing in the callback, before either
                    // outcome is handled.
                    DialogUtil.showLoading(activity)
                    StudyController.getPreviousNextExam(activity.examId, activity.sessionKey) {
                        DialogUtil.dismissLoading()
                        val previous = it.previous
                        // An entry with a null or blank id counts as no previous exam, so the user
                        // gets a toast and no open is attempted.
                        if (previous != null && !previous.id.isNullOrBlank()) {
                            // The current exam screen finishes only inside the callback passed to
                            // openExam, not right after the call.
                            ExamListActivity.openExam(activity, previous) {
                                activity.finish()
                            }
                        } else {
                            ToastUtil.showToast(activity.getString(R.string.no_previous_exam), false)
                        }
                    }
                }
            }

            else -> {
                // Any mode other than 0 to 3 lands here and mirrors mode 3, but uses the next exam
                // and its own toast.
                activity.launch {
                    DialogUtil.showLoading(activity)
                    StudyController.getPreviousNextExam(activity.examId, activity.sessionKey) {
                        DialogUtil.dismissLoading()
                        val next = it.next
                        if (next != null && !next.id.isNullOrBlank()) {
                            ExamListActivity.openExam(activity, next) {
                                activity.finish()
                            }
                        } else {
                            ToastUtil.showToast(activity.getString(R.string.no_next_exam), false)
                        }
                    }
                }
            }
        }
    }

}
