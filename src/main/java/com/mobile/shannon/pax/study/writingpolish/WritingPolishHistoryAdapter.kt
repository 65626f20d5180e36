/*
 * Binds each polish history entry into an item row that shows its formatted timestamp and its
 * polished result text, with a custom load-more footer for paging.
 */
package com.mobile.shannon.pax.study.writingpolish

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.WritingPolishHistory
import com.mobile.shannon.pax.widget.PaxLoadMoreView as CustomLoadMoreView
import com.mobile.shannon.base.utils.formatTimestamp

class WritingPolishHistoryAdapter(
    data: MutableList<WritingPolishHistory>
) : BaseQuickAdapter<WritingPolishHistory, BaseViewHolder>(R.layout.item_writing_polish_history, data) {

    init {
        setLoadMoreView(CustomLoadMoreView(1))
    }

    /**
     * mTv0 gets the timestamp through formatTimestamp, and mTv1 gets the result from the entry's
     * content.
     */
    override fun convert(holder: BaseViewHolder, item: WritingPolishHistory) {
        holder.getView<TextView>(R.id.mTv0).text = item.timestamp.formatTimestamp()
        holder.getView<TextView>(R.id.mTv1).text = item.content.result
    }
}
