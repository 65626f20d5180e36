/*
 * Renders each daily task as a row with a title, a description, an icon and an action button, and
 * uses a PaxLoadMoreView footer. Completed tasks get a disabled done button. Other tasks get an
 * enabled go button whose click calls jumpToTask, which opens the task's route and closes the
 * hosting activity.
 */
package com.mobile.shannon.pax.user.dailytask

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.user.DailyTaskInfo
import com.mobile.shannon.pax.widget.PaxLoadMoreView
import com.mobile.shannon.base.utils.CoroutineUtils
import app.ui.view.showAndLoadImage

class DailyTaskListAdapter(dataSet: List<DailyTaskInfo>) : BaseQuickAdapter<DailyTaskInfo, BaseViewHolder>(R.layout.item_daily_task, dataSet) {

    init {
        setLoadMoreView(PaxLoadMoreView(1))
    }

    override fun convert(helper: BaseViewHolder, item: DailyTaskInfo) {
        val dailyTaskInfo = item

        // A null title or description is shown as empty text, so a recycled row never keeps the
        // previous task's text.
        helper.getView<TextView>(R.id.mTitleTv).text = dailyTaskInfo.title ?: ""
        helper.getView<TextView>(R.id.mDescriptionTv).text = dailyTaskInfo.description ?: ""
        helper.getView<ImageView>(R.id.mIconIv).showAndLoadImage(null, dailyTaskInfo.thumbnail)
        helper.getView<TextView>(R.id.mGoBtn).apply {
            // Both branches set isEnabled and text, so a recycled row never shows the other
            // state's button.
            if (dailyTaskInfo.isComplete) {
                isEnabled = false
                text = context.getString(R.string.done)
            } else {
                isEnabled = true
                text = mContext.getString(R.string.go)
                setOnClickListener {
                    jumpToTask(this@DailyTaskListAdapter, dailyTaskInfo, this)
                }
            }
        }
    }

    companion object {
        fun jumpToTask(adapter: DailyTaskListAdapter, item: DailyTaskInfo, view: TextView) {
            // With no jumpTag no route opens, but the hosting activity still finishes.
            item.jumpTag?.let { CoroutineUtils.openRoute(adapter.mContext, it) }

            (view.context as? Activity)?.finish()
        }
    }
}
