/*
 * Puts a fetched sentence pair on the card, with the English text as the main line and the Chinese
 * text below it.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.entity.resource.ChickenSoupSentence

import kotlinx.android.synthetic.main.activity_generate_book_share_poster.*

class SentenceCallback(private val activity: BookShareCardActivity) : (ChickenSoupSentence) -> Unit {
    override fun invoke(chickenSoupDataBean: ChickenSoupSentence) {
        // Both parts must be non-blank; otherwise the card keeps its current texts rather than
        // showing half a pair.
        if (!chickenSoupDataBean.enContent.isNullOrBlank() && !chickenSoupDataBean.zhContent.isNullOrBlank()) {
            activity.mMainTextTv.text = chickenSoupDataBean.enContent
            activity.mSubTextTv.text = chickenSoupDataBean.zhContent
        }
    }
}
