/*
 * Shows or hides the word page's review card from a GetReviewWordsResponse. When review_words is
 * null or empty, the card fades out. Otherwise the card fades in, gets a click listener built from
 * the response, and its text states the word count with that count highlighted.
 */
package com.mobile.shannon.pax.study.home

import androidx.cardview.widget.CardView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.exam.GetReviewWordsResponse
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.fadeIn
import app.ui.view.fadeOut

class WordEbbinghausReviewCallback(private val fragment: WordFragment) : Function1<GetReviewWordsResponse, Unit> {
    override fun invoke(it: GetReviewWordsResponse) {
        // Errors while updating the views are ignored
        try {
            // isNullOrEmpty also smart-casts review_words, so the else branch can read size
            // without a null check; requireView throwing on a fragment with no view also ends in
            // the catch.
            if (it.review_words.isNullOrEmpty()) {
                // Fade out
                val mEbbinghausReviewLayout = fragment.requireView().findViewById<CardView>(R.id.mEbbinghausReviewLayout)
                mEbbinghausReviewLayout.fadeOut()
            } else {
                // Fade in
                val mEbbinghausReviewLayout = fragment.requireView().findViewById<CardView>(R.id.mEbbinghausReviewLayout)
                mEbbinghausReviewLayout.fadeIn()
                // The listener is replaced on every call, so it always holds the latest response.
                mEbbinghausReviewLayout.setOnClickListener(ImagePreviewClickListener(7, it, fragment))

                // Update text
                val mEbbinghausReviewTv1 = fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mEbbinghausReviewTv1)
                mEbbinghausReviewTv1.text = if (isChinese()) {
                    "根据艾宾浩斯遗忘曲线，有${it.review_words.size}个词快要遗忘啦"
                } else {
                    // English uses the singular only for exactly one word: 1 gives "1 word needs",
                    // while 3 gives "3 words need".
                    if (it.review_words.size == 1) {
                        "According to the Curve of Ebbinghaus, ${it.review_words.size} word needs to be reviewed."
                    } else {
                        "According to the Curve of Ebbinghaus, ${it.review_words.size} words need to be reviewed."
                    }
                }

                // Highlights the count as text, for example "3", inside the sentence just set.
                TextHighlighter.highlight(mEbbinghausReviewTv1, arrayOf(it.review_words.size.toString()))
            }
        } catch (e: Throwable) {
        }
    }
}
