/*
 * Click listener for a TextBookFragment's textbook buttons. Type 0 opens the textbook selection
 * screen. Any other type clicks the fragment's add-textbook button, so it shares that button's
 * behaviour.
 */
package com.mobile.shannon.pax.study.home

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.textbook.TextBookSelectActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class TextBookClickListener(
    private val fragment: TextBookFragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.requireActivity()
                    .startActivity(Intent(fragment.requireActivity(), TextBookSelectActivity::class.java))
            }
            else -> {
                // requireView throws IllegalStateException if the fragment has no view at click
                // time.
                fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mAddTextBookBtn).performClick()
            }
        }
    }
}
