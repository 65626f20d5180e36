/*
 * Shows a translation result as a (String?) -> Unit callback. It reveals the result layout and
 * text view, hides the loading layout, and sets the text: plain for VIP users, otherwise behind a
 * leading image span.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.text.Spannable
import android.text.SpannableString
import android.view.ViewGroup
import android.widget.TextView
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.CenteredImageSpan as PaxImageSpan
import app.ui.view.setGone
import app.ui.view.setVisible

class TranslationResultBinder(
    private val mTranslationLayout: ViewGroup,
    private val mTranslationLoadingLayout: ViewGroup,
    private val mTranslationTv: TextView,
    private val imageSpan: PaxImageSpan
) : (String?) -> Unit {
    override fun invoke(result: String?) {
        // Visibility is reset on every call, so a result that arrives after the loading state
        // always replaces the loading layout.
        mTranslationLayout.setVisible(true)
        mTranslationLoadingLayout.setGone(true)
        mTranslationTv.setVisible(true)
        if (UserController.isVip()) {
            mTranslationTv.text = result
        } else {
            // Non-VIP results get the image span over a leading "#" placeholder. A null result
            // becomes "# " with no text after the placeholder.
            val spannableString = SpannableString("# ${result.orEmpty()}")
            // Span 0..1 covers only the '#', so the image takes its place and the space stays as
            // text.
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTranslationTv.text = spannableString
        }
    }
}
