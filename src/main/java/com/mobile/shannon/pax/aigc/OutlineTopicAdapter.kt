/*
 * Shows outline topic strings one per row, numbered from 1 by layout position. A null or blank
 * entry shows a placeholder in the lighter theme color: "大纲要点" or "Topic sentence of paragraph ",
 * chosen by isChinese, followed by the row number. Each row's content layout gets an
 * AigcClickListener built from this adapter, the text, the index and the holder. showEditDialog
 * opens the comment edit dialog with OutlineTopicLaunchAction and OutlineTopicEditCallback bound
 * to the adapter and holder.
 */
package com.mobile.shannon.pax.aigc

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui.view.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.util.isChinese
import app.util.CommonUtils

class OutlineTopicAdapter(data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_outline_topic, data) {

    /**
     * When true, the row at position 0 shows mRequiredTv. The flag is read only in convert, so
     * rows already on screen change only when they are rebound.
     */
    var showRequired = false

    override fun convert(holder: BaseViewHolder, item: String?) {
        val str = item
        // The index is one-based: layoutPosition 0 shows "1". The same string is reused in the
        // placeholder and passed to the click listener.
        val index = (holder.layoutPosition + 1).toString()

        holder.getView<TextView>(R.id.mIndexTv).text = index

        val mContentTv = holder.getView<TextView>(R.id.mContentTv)

        mContentTv.setTextColor(
            if (str.isNullOrBlank()) {
                CommonUtils.getAttrColor(mContext, R.attr.mainTextColorLight)
            } else {
                CommonUtils.getAttrColor(mContext, R.attr.mainTextColor)
            }
        )
        // For example, a blank item at position 2, outside Chinese, reads "Topic sentence of
        // paragraph 3".
        mContentTv.text = if (str.isNullOrBlank()) {
            (if (isChinese()) {
                StringBuilder().append("大纲要点")
            } else {
                StringBuilder().append("Topic sentence of paragraph ")
            }).append(index).toString()
        } else {
            str
        }

        holder.getView<View>(R.id.mContentLayout).setOnClickListener(
            AigcClickListener(this, str, index, holder, 1)
        )

        val mRequiredTv = holder.getView<View>(R.id.mRequiredTv)
        val hasRequiredTopic = showRequired
        // Visibility is set on every bind, so a holder reused at a later position hides the tag
        // again.
        mRequiredTv.setVisible(holder.layoutPosition == 0 && hasRequiredTopic)
    }

    companion object {
        /**
         * Shows the edit dialog for an outline topic.
         */
        @JvmStatic
        fun showEditDialog(adapter: OutlineTopicAdapter, str: String?, index: String, holder: BaseViewHolder) {
            // A null or blank str opens the dialog with an empty prefill. The dialog title is the
            // same placeholder text the row would show for this index.
            ReadDialogs.showCommentEditDialog(
                contextOf(adapter),
                if (str.isNullOrBlank()) "" else str!!,
                true,
                (if (isChinese()) StringBuilder().append("大纲要点") else StringBuilder().append("Topic sentence of paragraph ")).append(index).toString(),
                OutlineTopicLaunchAction(adapter),
                OutlineTopicEditCallback(adapter, holder)
            )
        }

        /**
         * Helper to access mContext since it's protected in BaseQuickAdapter
         */
        @JvmStatic
        fun contextOf(adapter: OutlineTopicAdapter): Context {
            return adapter.mContext
        }
    }
}
