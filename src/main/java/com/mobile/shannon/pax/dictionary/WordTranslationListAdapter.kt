/*
 * Shows each pair as a list row, with the first string as the word-type label and the second as
 * its translation.
 */
package com.mobile.shannon.pax.dictionary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

/**
 * 单词翻译列表适配器
 */
class WordTranslationListAdapter(list: MutableList<Pair<String, String>>?) :
    BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_word_translation_list, list) {
    override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
        // A blank or whitespace-only type shows the fixed label "phrase." instead.
        holder.setText(R.id.mWordTypeTV, if (item.first.isNotBlank()) item.first else "phrase.")
        holder.setText(R.id.mWordTranslationTV, item.second)
    }
}
