/*
 * Restyles the length filter buttons: each is reset, then the first one whose Int tag equals the
 * activity's length gets the pink highlight, and the filter text is refreshed.
 */
package com.mobile.shannon.pax.discover.book

import android.graphics.Color
import android.widget.TextView
import com.mobile.shannon.pax.R
import app.util.getAttrColor

/** Resets all length buttons and highlights the one whose tag matches the selected length. */
class LengthButtonsHighlighter(
    private val lengthBtns: ArrayList<TextView>, private val activity: BooksActivity
) : () -> Unit {
    override fun invoke() {
        lengthBtns.forEach { v ->
            v.setTextColor(activity.getAttrColor(R.attr.mainTextColor))
            v.setBackgroundResource(R.drawable.shape_yellow_btn_disabled)
        }
        for (v in lengthBtns) {
            // A missing or non-Int tag skips the button instead of throwing.
            val length = v.tag as? Int ?: continue
            if (length == activity.length) {
                v.setTextColor(Color.parseColor("#eb3471"))
                v.setBackgroundResource(R.drawable.shape_half_pink_round_corner)
                break
            }
        }
        // Called whether or not a button matched.
        activity.updateFilterText()
    }
}
