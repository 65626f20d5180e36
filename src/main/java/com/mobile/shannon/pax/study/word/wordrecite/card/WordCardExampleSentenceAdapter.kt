/*
 * Binds each example-sentence string into a numbered text view whose words can be clicked. Null or
 * blank items return early and leave the view untouched.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

class WordCardExampleSentenceAdapter protected constructor() :
    BaseQuickAdapter<String, BaseViewHolder>(0) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item.isNullOrBlank()) {
            return
        }
        helper.getView<GetWordTextView>(R.id.mSentenceTV).run {
            // Numbering is one-based from adapterPosition, and newlines are removed. For example,
            // "a\nb" at position 2 shows as "3. ab".
            this.text = "${helper.adapterPosition + 1}. ${item.replace("\n", "")}"
            TextHighlighter.highlight(
                this,
                arrayOf<String?>(null),
                true
            )
            // mContext is cast to PaxBaseActivity, so the adapter must be used inside such an
            // activity or the cast throws.
            WordTranslationDialogHelper.setupWordClickListeners(this, mContext as PaxBaseActivity)
            ReadFontUtils.applyRegularFont(this)
        }
    }
}
