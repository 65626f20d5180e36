/*
 * List adapter that shows each PDF search result's text in one row and passes that result's
 * highlights to TextHighlighter for the row's text view.
 */
package com.mobile.shannon.pax.file

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.PdfFile.PdfSearchResult
import com.mobile.shannon.pax.util.TextHighlighter

class PdfSearchTextAdapter(list: List<PdfSearchResult>?) :
    BaseQuickAdapter<PdfSearchResult, BaseViewHolder>(R.layout.item_pdf_search_text, list) {

    override fun convert(holder: BaseViewHolder, item: PdfSearchResult?) {
        // A null item leaves the recycled row untouched, so the row keeps whatever text it last
        // showed.
        item?.let { searchResult ->
            val mTv = holder.getView<TextView>(R.id.mTv)
            mTv.text = searchResult.text
            // A null highlights list is passed on as a null array.
            TextHighlighter.highlight(mTv, searchResult.highlights?.toTypedArray())
        }
    }
}
