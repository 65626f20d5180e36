/*
 * Handles clicks on the banked cloze page's action buttons, with the behaviour fixed by the action
 * code given at construction: 0 opens the appearance settings dialog, 1 resets the exercise, and
 * any other value finishes the activity.
 */
package com.mobile.shannon.pax.study.examination.cloze

import android.view.View
import android.widget.Button
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import app.ui.view.setGone

/**
 * Click listener for the banked cloze page actions.
 */
class BankedClozeClickListener(
  private val activity: BankedClozeActivity,
  /** 0: appearance settings. 1: reset. Otherwise: finish. */
  private val action: Int
) : View.OnClickListener {
  override fun onClick(v: View) {
    when (action) {
      0 -> {
        ReadDialogs.showAppearanceSettingDialogDefault(activity)
      }

      1 -> {
        activity.answersLoaded = false
        activity.findViewById<Button>(R.id.mShowAnswerBtn).text = PaxApplication.context.getString(R.string.show_answer)
        val answers = activity.mMyAnswers
        answers.clear()
        // Adds one empty entry per expected answer, so the list can still be indexed by cloze
        // index; a null answers list leaves it empty.
        activity.mClozeEntity.answers?.forEach{ answers.add("") }
        val contentTv = activity.findViewById<GetWordTextView>(R.id.mContentTv)
        // Clearing the right-answer segments and restoring the content undoes every blank filled
        // in on this run.
        contentTv.mBankedClozeRightAnswerSegments = null
        activity.mCurrentContent = activity.mClozeEntity.content.toString()
        contentTv.text = activity.mClozeEntity.content
        activity.findViewById<QuickSandFontTextView>(R.id.mAnalysisTv).setGone(true)
        activity.recordExamVisit()
      }

      else -> {
        activity.finish()
      }
    }
  }
}
