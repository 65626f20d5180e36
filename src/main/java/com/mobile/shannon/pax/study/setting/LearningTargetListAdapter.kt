/*
 * Shows each active learning target as a row with a progress bar, optional drag handle and
 * completion state. convert sizes the row container and handle, then defers to ItemBinder, which
 * writes the name and the completed/target count into two text pairs, one in the target's color
 * and one in white. After the bar sets its progress, it picks which pair stays visible.
 */
package com.mobile.shannon.pax.study.setting

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setHeight
import app.ui.view.setVisible
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.study.LearningTarget
import com.mobile.shannon.pax.widget.AnimateHorizontalProgressBar

/**
 * 学习目标设置列表
 *
 */

class LearningTargetListAdapter(data: ArrayList<LearningTarget>?) :
    BaseItemDraggableAdapter<LearningTarget, BaseViewHolder>(R.layout.item_study_goal_progress, data) {
    var handleVisible: Boolean = false

    val indent: Int = -1

    /**
     * Applied only when positive; the activity sets 32dp.
     */
    var containerPadding: Int = -1

    override fun convert(helper: BaseViewHolder, item: LearningTarget?) {
        // A null item leaves the recycled row showing whatever it held before.
        item ?: return
        val mContainer = helper.getView<ViewGroup>(R.id.mContainer)
        if (indent > 0) {
            mContainer.setHeight(indent)
        }
        if (containerPadding > 0) {
            mContainer.setPadding(containerPadding, 0, containerPadding, 0)
        }

        val mHandleIv = helper.getView<View>(R.id.mHandleIv)
        mHandleIv.setVisible(handleVisible)

        ItemBinder.bindItemViews(
            helper.getView(R.id.mNameTv0),
            helper.getView(R.id.mNameTv1),
            helper.getView(R.id.mDataTv0),
            helper.getView(R.id.mDataTv1),
            helper.getView(R.id.mCompleteIv),
            helper.getView(R.id.mProgressBar),
            item
        )
    }

    /**
     * Every view parameter is nullable, so a layout that lacks some of them is still bound without
     * error.
     */
    object ItemBinder {
        @JvmStatic
        fun bindItemViews(
            mNameTv0: TextView?,
            mNameTv1: TextView?,
            mDataTv0: TextView?,
            mDataTv1: TextView?,
            mCompleteIv: ImageView?,
            mProgressBar: AnimateHorizontalProgressBar?,
            item: LearningTarget?
        ) {
            item ?: return

            mNameTv0?.run {
                text = item.name
                // item.color must be a string Color.parseColor accepts, or binding throws.
                setTextColor(Color.parseColor(item.color))
            }

            mNameTv1?.run {
                text = item.name
                setTextColor(Color.WHITE)
            }

            mDataTv0?.run {
                // The count hides once completed reaches target, so 5/5 shows only the complete
                // icon.
                setGone(item.completed >= item.target)
                text = "${item.completed}/${item.target}"
                setTextColor(Color.parseColor(item.color))
            }

            mDataTv1?.run {
                setGone(item.completed >= item.target)
                text = "${item.completed}/${item.target}"
                setTextColor(Color.WHITE)
            }

            mCompleteIv?.setVisible(item.completed >= item.target)

            mProgressBar?.run {
                setProgressColor(Color.parseColor(item.color))
                // post runs setProgress on a later pass of the UI loop instead of during binding.
                post {
                    // Below 0.3 progress the colored name and white count show, otherwise the
                    // white name and colored count; counts stay hidden whenever completed has
                    // reached target.
                    setProgress(item.completed, item.target) { progress ->
                        if (progress < 0.3f) {
                            mNameTv0?.setVisible(true)
                            mNameTv1?.setVisible(false)
                            mDataTv0?.setVisible(false)
                            mDataTv1?.setVisible(item.completed < item.target)
                        } else {
                            mNameTv0?.setVisible(false)
                            mNameTv1?.setVisible(true)
                            mDataTv0?.setVisible(item.completed < item.target)
                            mDataTv1?.setVisible(false)
                        }
                    }
                }
            }
        }
    }
}
