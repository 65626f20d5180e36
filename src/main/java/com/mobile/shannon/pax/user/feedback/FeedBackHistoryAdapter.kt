/*
 * Binds each feedback history entry into an item_feedback_history row. A closed entry dims its
 * title, description and update time to the light theme color and shows the closed icon. An unread
 * entry shows a red dot.
 */
package com.mobile.shannon.pax.user.feedback

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.user.FeedbackHistory
import com.mobile.shannon.pax.widget.PaxLoadMoreView as CommonLoadMoreView

class FeedBackHistoryAdapter(dataSet: MutableList<FeedbackHistory>) : BaseQuickAdapter<FeedbackHistory, BaseViewHolder>(R.layout.item_feedback_history, dataSet) {
    init {
        // Sets the app's own load-more footer view for this list.
        setLoadMoreView(CommonLoadMoreView(1))
    }

    public override fun convert(helper: BaseViewHolder, item: FeedbackHistory) {
        val titleTv = helper.getView<TextView>(R.id.mTitleTv)
        titleTv.text = item.title
        // Theme colors are resolved from attributes on every bind, so each row follows the current
        // theme; close=true picks mainTextColorLight, false picks mainTextColor.
        titleTv.setTextColor(if (item.close) CoroutineUtils.getThemeColor(mContext, R.attr.mainTextColorLight) else CoroutineUtils.getThemeColor(mContext, R.attr.mainTextColor))
        val descriptionTv = helper.getView<TextView>(R.id.mDescriptionTv)
        descriptionTv.text = item.content
        descriptionTv.setTextColor(if (item.close) CoroutineUtils.getThemeColor(mContext, R.attr.mainTextColorLight) else CoroutineUtils.getThemeColor(mContext, R.attr.mainTextColor))
        val updateTimeTv = helper.getView<TextView>(R.id.mUpdateTimeTv)
        updateTimeTv.text = item.updateTime
        updateTimeTv.setTextColor(if (item.close) CoroutineUtils.getThemeColor(mContext, R.attr.mainTextColorLight) else CoroutineUtils.getThemeColor(mContext, R.attr.mainTextColor))
        // The dot uses GONE rather than INVISIBLE when read, so it takes no space in the row.
        helper.getView<View>(R.id.mRedDot).visibility = if (item.read) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.mClosedIv).visibility = if (item.close) View.VISIBLE else View.GONE
    }
}
