/*
 * Lists phrase–translation pairs as numbered rows, highlighting a keyword in each phrase and
 * showing its translation beneath.
 */
package com.mobile.shannon.pax.dictionary

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils

class WordPhraseListAdapter(dataSet: List<Pair<String, String>>, val word: String?) :
    BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_phrase_list, dataSet) {
    override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
        // The number has no trailing dot: position 0 shows "1".
        holder.setText(R.id.mPhraseNum, "${holder.adapterPosition + 1}")
        val phraseTv = holder.getView<TextView>(R.id.mPhraseWord)
        phraseTv.text = item.first
        // A mostly Latin phrase such as "take off" highlights the whole phrase. Otherwise the
        // looked-up word is highlighted, and the keywords are null when word is null.
        val keywords = if (TextSegmentUtils.isMostlyLatin(item.first)) {
            arrayOf(item.first)
        } else {
            word?.let { arrayOf(it) }
        }
        TextHighlighter.highlightKeywords(phraseTv, keywords, false, false)
        holder.setText(R.id.mPhraseTranslation, item.second)
    }
}
