/*
 * Restyles the difficulty filter buttons: all are reset to the unselected look, then the first
 * button whose Int tag equals the activity's difficulty is highlighted, and the activity's filter
 * text is refreshed.
 */
package com.mobile.shannon.pax.discover.book

import android.graphics.Color
import android.widget.TextView
import com.mobile.shannon.pax.R
import app.util.getAttrColor

/** Resets all difficulty buttons and highlights the one whose tag matches the selected difficulty. */
class DifficultyButtonsHighlighter(
    private val difficultyBtns: ArrayList<TextView>, private val activity: BooksActivity
) : () -> Unit {
    override fun invoke() {
        difficultyBtns.forEach { v ->
            v.setTextColor(activity.getAttrColor(R.attr.mainTextColor))
            v.setBackgroundResource(R.drawable.shape_yellow_btn_disabled)
        }
        for (v in difficultyBtns) {
            // Buttons without an Int tag are skipped rather than failing the cast.
            val difficulty = v.tag as? Int ?: continue
            if (difficulty == activity.difficulty) {
                v.setTextColor(Color.parseColor("#eb3471"))
                v.setBackgroundResource(R.drawable.shape_half_pink_round_corner)
                break
            }
        }
        // Runs even when no button matched.
        activity.updateFilterText()
    }
}
