/*
 * Requests a sentence translation from WordBookController. When either callback arrives, it hides
 * the loading layout and shows the translation TextView. On success, VIP users see the plain
 * translation with no click handler. Other users see it after an image span and get a
 * TranslationClickListener. Error code 1004 with a non-blank message shows that message in
 * full-width parentheses after the image span. Every other error shows the no-results string.
 */
package com.mobile.shannon.pax.dictionary.translation

import android.text.SpannableString
import android.text.Spanned
import android.view.ViewGroup
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.widget.CenteredImageSpan as ImageSpanDrawable

suspend fun setupSentenceTranslationCoroutine(
    sentence: String,
    mLoadingLayout: ViewGroup,
    mTranslationTv: TextView,
    imageSpan: ImageSpanDrawable,
    mAdapter: TranslationAdapter
) {
    WordBookController.translateSentence(
        sentence, onSuccess = { data, _ ->
            mLoadingLayout.setGone(true)
            mTranslationTv.setVisible(true)
            if (UserController.isVip()) {
                mTranslationTv.text = data.transPara
                // Removes any listener a non-VIP or 1004 result set earlier on this same TextView,
                // so tapping a VIP result does nothing.
                mTranslationTv.setOnClickListener(null)
            } else {
                // The leading "#" is only a placeholder: the span over index 0 to 1 draws
                // imageSpan in its place, and the translation starts at index 1.
                val spannableString = SpannableString("#${data.transPara}")
                spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mTranslationTv.text = spannableString
                // The second argument is 0 for a translated sentence and 1 for the 1004 message
                // branch below.
                mTranslationTv.setOnClickListener(TranslationClickListener(mAdapter, 0))
            }
        }, onError = { pair ->
            mLoadingLayout.setGone(true)
            mTranslationTv.setVisible(true)
            // 1004 carries a message to show instead of the translation
            if (pair != null && pair.first == 1004) {
                if (!pair.second.isNullOrBlank()) {
                    val spannableString = SpannableString("#（${pair.second}）")
                    spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mTranslationTv.text = spannableString
                    mTranslationTv.setOnClickListener(TranslationClickListener(mAdapter, 1))
                } else {
                    // A 1004 error with a null or blank message falls back to the same no-results
                    // text as any other error.
                    mTranslationTv.text = PaxApplication.getInstance().getString(R.string.no_results_found)
                }
            } else {
                mTranslationTv.text = PaxApplication.getInstance().getString(R.string.no_results_found)
            }
        }
    )
}
