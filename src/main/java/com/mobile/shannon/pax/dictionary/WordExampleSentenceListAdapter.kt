/*
 * Binds each example sentence to a numbered row, highlighting the given keywords and making words
 * in the sentence clickable for translation.
 */
package com.mobile.shannon.pax.dictionary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

class WordExampleSentenceListAdapter(val keywords: Array<String>?, dataSet: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_example_sentence_list1, dataSet) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        // Position 0 shows "1.".
        holder.setText(R.id.mSentenceNumTv, "${holder.layoutPosition + 1}.")
        val mSentenceContentTv = holder.getView<GetWordTextView>(R.id.mSentenceContentTv)
        // The text is set before highlighting, so the keywords are matched against the trimmed
        // sentence.
        mSentenceContentTv.text = item?.trim()
        TextHighlighter.highlightKeywords(mSentenceContentTv, keywords, true)
        // If the context is not a PaxBaseActivity, the safe cast passes null.
        WordTranslationDialogHelper.setupWordClickListeners(mSentenceContentTv, mContext as? PaxBaseActivity)
        ReadFontUtils.applyRegularFont(mSentenceContentTv)
    }
}
