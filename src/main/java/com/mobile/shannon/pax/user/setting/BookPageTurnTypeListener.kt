/*
 * Applies a page-turn choice: the chosen label is shown on SettingActivity and the index is stored
 * in UserPreferences.bookPageTurningOrientation.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class BookPageTurnTypeListener(private val activity: SettingActivity) : (Int, String) -> Unit
{
    override fun invoke(index: Int, value: String) {
        activity.findViewById<QuickSandFontTextView>(R.id.mCurrentBookPageTurnTypeTv).text = value
        // The index is inverted: 0 stores 1 and 1 stores 0. Any other index changes only the
        // label.
        when (index) {
            0 -> {
                UserPreferences.bookPageTurningOrientation = 1
            }
            1 -> {
                UserPreferences.bookPageTurningOrientation = 0
            }
        }
    }
}
