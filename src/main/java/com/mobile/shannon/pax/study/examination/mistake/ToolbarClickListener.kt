/*
 * Handles the mistake notebook toolbar by the action code fixed at construction. Code 0 closes the
 * screen. Code 1 replaces the title bar with an empty, focused search field and shows the
 * keyboard. Any other code cancels the search.
 */
package com.mobile.shannon.pax.study.examination.mistake

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontEditText

class ToolbarClickListener(private val activity: MistakeExamListActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.apply {
                    findViewById<ConstraintLayout>(R.id.mTitleContainer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mSearchContainer).visibility = View.VISIBLE
                    // Clearing on every open keeps an earlier query from showing.
                    findViewById<QuickSandFontEditText>(R.id.mSearchEt).setText("")
                    findViewById<QuickSandFontEditText>(R.id.mSearchEt).requestFocus()
                    KeyboardUtils.showSoftInput(this)
                }
            }

            else -> {
                // searchKeyword is cleared before initData so the reload fetches the unfiltered
                // list. The title bar then returns and the keyboard hides.
                activity.apply {
                    searchKeyword = null
                    findViewById<QuickSandFontEditText>(R.id.mSearchEt).setText("")
                    initData()
                    findViewById<ConstraintLayout>(R.id.mTitleContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.mSearchContainer).visibility = View.GONE
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
    }
}
