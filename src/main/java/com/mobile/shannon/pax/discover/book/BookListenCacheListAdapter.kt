/*
 * Binds each file from the listen-cache folder to a row showing its name as the title and its full
 * path as the description.
 */
package com.mobile.shannon.pax.discover.book

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import java.io.File

class BookListenCacheListAdapter(data: List<File>) :
    BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_book_listen_cache, data) {
    override fun convert(helper: BaseViewHolder, item: File) {
        helper.getView<TextView>(R.id.mTitleTv).text = item.name ?: ""
        helper.getView<TextView>(R.id.mDescriptionTv).text = item.path ?: ""
    }
}
