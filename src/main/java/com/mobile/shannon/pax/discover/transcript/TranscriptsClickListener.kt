/*
 * Handles the transcript page's toolbar clicks, choosing behavior from the action code given at
 * construction. 0 closes the page, 1 opens the search bar, 2 cancels search, and any other code
 * toggles the layout.
 */
package com.mobile.shannon.pax.discover.transcript

import android.view.View
import app.ui.view.fadeIn
import app.ui.view.fadeOut
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontEditText

class TranscriptsClickListener(private val activity: TranscriptsActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                fadeOut(activity.findViewById(R.id.mTitleContainer))
                activity.findViewById<View>(R.id.mSearchContainer).fadeIn()
                activity.findViewById<QuickSandFontEditText>(R.id.mTranscriptSearchEt).apply {
                    // The field is cleared and focused before the keyboard opens, so each search
                    // starts from an empty box.
                    setText("")
                    requestFocus()
                    KeyboardUtils.showSoftInput(this)
                }
            }

            2 -> {
                activity.run {
                    // Search state is cleared before refreshContent so its queryContent call takes
                    // the plain listing branch from page 0.
                    searching = false
                    searchKeyword = ""
                    findViewById<QuickSandFontEditText>(R.id.mTranscriptSearchEt).setText("")
                    refreshContent()

                    findViewById<View>(R.id.mTitleContainer).fadeIn()
                    fadeOut(findViewById(R.id.mSearchContainer))
                    KeyboardUtils.hideSoftInput(findViewById<QuickSandFontEditText>(R.id.mTranscriptSearchEt))
                }

            }

            else -> {
                // Only mode 0 switches to the list; any other value falls back to the grid.
                if (activity.showType == 0) {
                    activity.changeShowType(1)
                } else {
                    activity.changeShowType(0);
                }
            }
        }
    }
}
