/*
 * Restyles the audio filter buttons so only the one tagged with the activity's current book type
 * looks selected, then asks the activity to refresh its filter text.
 */
package com.mobile.shannon.pax.discover.book

import android.graphics.Color
import android.widget.TextView
import com.mobile.shannon.pax.R
import app.util.getAttrColor

/** Resets all audio buttons and highlights the one whose tag matches the selected book type. */
class AudioButtonsHighlighter(
    private val audioBtns: ArrayList<TextView>, private val activity: BooksActivity
) : () -> Unit {
    override fun invoke() {
        // Every button is reset first, so a previously selected one loses its pink style.
        audioBtns.forEach { v ->
            v.setTextColor(activity.getAttrColor(R.attr.mainTextColor))
            v.setBackgroundResource(R.drawable.shape_yellow_btn_disabled)
        }
        for (v in audioBtns) {
            val type = v.tag as? String
            if (type == activity.bookType) {
                v.setTextColor(Color.parseColor("#eb3471"))
                v.setBackgroundResource(R.drawable.shape_half_pink_round_corner)
                // Stops at the first match, so at most one button is highlighted.
                break
            }
        }
        activity.updateFilterText()
    }
}
