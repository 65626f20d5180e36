/*
 * Binds sentence-analysis text to a TextView as a callback: the analysis layout shows only for
 * non-blank text, and non-VIP users get an image span in front of the text.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.text.Spannable
import android.text.SpannableString
import android.view.ViewGroup
import android.widget.TextView
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.CenteredImageSpan as PaxImageSpan
import app.ui.view.setVisible

class AnalysisTextBinder(
    private val mAnalysisLayout: ViewGroup,
    private val mAnalysisTv: TextView,
    private val imageSpan: PaxImageSpan
) : (String?) -> Unit {
    override fun invoke(text: String?) {
        mAnalysisLayout.setVisible(!text.isNullOrBlank())
        if (UserController.isVip()) {
            mAnalysisTv.text = text
        } else {
            val spannableString = SpannableString("# $text")
            // The span covers only index 0, the '#', which the image draws over; the space after
            // it keeps the image apart from the text.
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mAnalysisTv.text = spannableString
        }
    }
}
