/*
 * Lists full-text search matches, each as a text snippet with the keyword highlighted, plus a
 * chapter label. Items are typed Any? and cast to SearchBookResult. The chapter label is not
 * stored on the result: on each bind, the row posts a GetChapterTextEvent carrying the match's
 * start offset and a callback that sets the label text. A negative start hides the label.
 */
package com.mobile.shannon.pax.read.category

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.GetChapterTextEvent
import com.mobile.shannon.pax.entity.read.SearchBookResult
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.PaxLoadMoreView as LoadMoreView

import org.greenrobot.eventbus.EventBus

import app.ui.view.setGone
import app.ui.view.setVisible

import java.util.ArrayList

class DocSearchFullTextResultListAdapter(data: ArrayList<Any?>?) :
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_doc_full_text_search_suggest_list, data) {

    init {
        setLoadMoreView(LoadMoreView(1))
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // A null item binds nothing.
        val searchBookResult = item as SearchBookResult?
        if (searchBookResult != null) {
            holder.getView<TextView>(R.id.mSuggestWordTv).apply {
                text = searchBookResult.showText
                // highlightString holds the keywords to mark inside showText, and null passes no
                // keywords.
                TextHighlighter.highlightKeywords(this, searchBookResult.highlightString?.toTypedArray(), true, false)
            }
            // the chapter title is filled in asynchronously by whoever handles the event
            holder.getView<TextView>(R.id.mChapterTv).apply {
                // A negative start has no offset to look up, so the label is hidden.
                if (searchBookResult.start < 0) {
                    setGone(this, true)
                } else {
                    // The request is posted on every bind, so a row scrolled back into view asks
                    // for its chapter again.
                    EventBus.getDefault().post(GetChapterTextEvent(searchBookResult.start) { text = it })
                    setVisible(this, true)
                }
            }
        }
    }
}
