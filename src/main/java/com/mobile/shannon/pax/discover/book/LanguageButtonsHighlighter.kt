/*
 * Restyles the language filter buttons so only the one tagged with the activity's current language
 * appears selected, then refreshes the activity's filter text.
 */
package com.mobile.shannon.pax.discover.book

import android.graphics.Color
import android.widget.TextView
import com.mobile.shannon.pax.R
import app.util.getAttrColor

/** Resets all language buttons and highlights the one whose tag matches the selected language. */
class LanguageButtonsHighlighter(
    private val languageBtns: ArrayList<TextView>, private val activity: BooksActivity
) : () -> Unit {
    override fun invoke() {
        languageBtns.forEach { v ->
            v.setTextColor(activity.getAttrColor(R.attr.mainTextColor))
            v.setBackgroundResource(R.drawable.shape_yellow_btn_disabled)
        }
        // find takes the first button whose String tag equals the language; with no match every
        // button keeps the reset style.
        languageBtns.find { it.tag as? String == activity.language }?.let { v ->
            v.setTextColor(Color.parseColor("#eb3471"))
            v.setBackgroundResource(R.drawable.shape_half_pink_round_corner)
        }
        activity.updateFilterText()
    }
}
