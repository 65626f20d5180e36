/*
 * Binds each cached ReadResponse to a row: the title is localName, or empty when that is null. The
 * description is the first node whose content is not blank, so nodes "", "  ", "Hello" show
 * "Hello", and the description is null when none qualify.
 */
package com.mobile.shannon.pax.read.newsread

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.read.ReadResponse

class ReadCacheListAdapter : BaseQuickAdapter<ReadResponse, BaseViewHolder>(R.layout.item_read_cache) {

    override fun convert(helper: BaseViewHolder, item: ReadResponse) {
        helper.getView<TextView>(R.id.mTitleTv).text = item.localName ?: ""
        helper.getView<TextView>(R.id.mDescriptionTv).text = item.nodes?.firstOrNull { !it.content.isNullOrBlank() }?.content
    }
}
