/*
 * Handles the guide's skip and OK buttons by action code.
 */
package com.mobile.shannon.pax.read.guide

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R

class ReadGuideClickListener(
    val fragment: ReadGuideFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.activity?.finish()
            }

            else -> {
                when (fragment.indexArg) {
                    // indexArg is 1-based while pager positions are 0-based, so setting
                    // currentItem to it moves one page on. For example, index 1 at position 0 goes
                    // to position 1, while index 3 or -1 falls through to finish.
                    1, 2 -> (fragment.activity as ReadGuideActivity).findViewById<ViewPager2>(R.id.mViewPager).currentItem = fragment.indexArg
                    else -> {
                        fragment.activity?.finish()
                    }
                }
            }
        }
    }
}
