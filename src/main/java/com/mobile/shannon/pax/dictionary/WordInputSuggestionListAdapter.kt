/*
 * Shows each suggested word string as one row, putting it in mSuggestWordTv; the data list may be
 * null.
 */
package com.mobile.shannon.pax.dictionary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class WordInputSuggestionListAdapter(dataSet: ArrayList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_input_suggest_list, dataSet) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.setText(R.id.mSuggestWordTv, item)
    }
}
