/*
 * Shows each string in the list as the text of one item_simple_word_list row; a null item shows as
 * the text "null".
 */
package com.mobile.shannon.pax.user.my

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class SimpleWordAdapter(list: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_simple_word_list, list
) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.mTv, item.toString())
    }
}
