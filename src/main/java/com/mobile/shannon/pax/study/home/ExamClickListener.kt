/*
 * Turns a click into one of three screens based on the action code given at construction: 0 opens
 * exam selection, 2 opens the mistake exam list, and every other value re-sends the click to the
 * fragment's add-exam button.
 */
package com.mobile.shannon.pax.study.home

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.examination.ExamSelectActivity
import com.mobile.shannon.pax.study.examination.mistake.MistakeExamListActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class ExamClickListener(private val fragment: ExamFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        action.handleClickEvent()
    }

    private fun Int.handleClickEvent() {
        when (this) {
            0 -> {
                fragment.requireActivity().startActivity(Intent(fragment.requireActivity(), ExamSelectActivity::class.java))
            }
            2 -> {
                fragment.requireActivity().startActivity(Intent(fragment.requireActivity(), MistakeExamListActivity::class.java))
            }
            else -> {
                // Any action other than 0 or 2, including 1, lands here and runs that button's own
                // click handler. requireView throws if the fragment has no view at click time.
                fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mAddExamBtn).performClick()
            }
        }
    }
}
