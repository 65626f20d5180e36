/*
 * Handles clicks on the samples screen. The action code fixed at construction picks the branch, so
 * each button needs its own listener instance. The search branches swap the title and search
 * containers and show or hide the soft keyboard.
 */
package com.mobile.shannon.pax.discover.sample

import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.widget.QuickSandFontEditText

/**
 * Any action outside 0 to 3 reaches the type chooser branch.
 */
class SamplesClickListener(private val activity: SamplesActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            // Close the screen
            0 -> activity.finish()

            // Open the search bar
            1 -> {
                activity.findViewById<ConstraintLayout>(R.id.mTitleContainer).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.mSearchContainer).visibility = View.VISIBLE
                // Clearing the field makes every search start empty.
                activity.findViewById<QuickSandFontEditText>(R.id.mSearchEt).setText("")
                activity.findViewById<QuickSandFontEditText>(R.id.mSearchEt).requestFocus()

                KeyboardUtils.showSoftInput(activity)
            }

            // Leave search mode
            2 -> {
                // The flag and keyword are reset before the refresh, so refreshSamples sees no
                // search state.
                activity.isSearching = false
                activity.searchKeyword = ""
                activity.findViewById<QuickSandFontEditText>(R.id.mSearchEt).setText("")

                // Refresh samples
                activity.refreshSamples()

                activity.findViewById<ConstraintLayout>(R.id.mTitleContainer).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.mSearchContainer).visibility = View.GONE

                KeyboardUtils.hideSoftInput(activity)
            }

            // Toggle the list show type between 0 and 1
            3 -> {
                // Any value other than 0 switches back to 0.
                if (activity.listShowType == 0) {
                    activity.setListShowType(1)
                } else {
                    activity.setListShowType(0)
                }
            }

            // Type chooser
            else -> {
                // The chooser gets the loaded list types, the current type, and a ListTypeListener
                // bound to this activity.
                DiscoverHelper.showTypeChooser(activity, typeList = activity.listTypes, currentType = activity.currentListType, p = ListTypeListener(activity))
            }
        }
    }
}
