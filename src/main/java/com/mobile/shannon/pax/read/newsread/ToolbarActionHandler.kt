/*
 * Turns a chosen toolbar index into a click on one of the activity's buttons: 0 for appearance, 1
 * for read marks, 2 for the long picture. Other indexes and the text argument are ignored.
 */
package com.mobile.shannon.pax.read.newsread

import kotlinx.android.synthetic.main.activity_news_read.*

class ToolbarActionHandler(private val activity: NewsReadActivity) : (Int, String) -> Unit {
    override fun invoke(value: Int, text: String) {
        when (value) {
            0 -> {
                activity.mAppearanceSettingBtn.performClick()
            }

            1 -> {
                activity.mReadMarksBtn.performClick()
            }

            2 -> {
                activity.mGenLongPicBtn.performClick()
            }

            else -> {
                // Do nothing.
            }
        }
    }
}
