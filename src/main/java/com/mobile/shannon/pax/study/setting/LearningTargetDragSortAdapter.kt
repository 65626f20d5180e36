/*
 * Binds learning targets into draggable rows, each showing the setting template filled with its
 * target number, an icon picked by dark mode, an optional drag handle and one add-or-remove
 * button. The public fields are read on every bind, so callers should set them before the rows are
 * bound, and a click only hands the row's item to itemActionListener.
 */
package com.mobile.shannon.pax.study.setting

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.study.LearningTarget
import com.mobile.shannon.pax.util.TextHighlighter

/**
 * 学习数据拖动排序
 *
 */

class LearningTargetDragSortAdapter(data: List<LearningTarget>?) :
    BaseItemDraggableAdapter<LearningTarget, BaseViewHolder>(R.layout.item_study_goal_drag_sort, data) {
    var itemActionListener: ((LearningTarget) -> Unit)? = null

    /**
     * Padding is applied only when positive, so the default -1 leaves the layout's own padding in
     * place.
     */
    var containerPadding: Int = -1

    /**
     * Only the value "add" shows the green plus icon; any other value shows the red minus icon.
     */
    var actionType: String = "remove"

    // 是否显示拖动句柄
    var handleVisible = true

    override fun convert(helper: BaseViewHolder, item: LearningTarget) {
        val mTv = helper.getView<TextView>(R.id.mTv)
        // The item is stored on the row view so drag or click code holding just the view can
        // recover it.
        helper.itemView.tag = item
        if (containerPadding > 0) {
            helper.getView<ViewGroup>(R.id.mContainer).setPadding(
                containerPadding,
                0,
                containerPadding,
                0
            )
        }
        // Each "#" becomes the target number, so "Read # books" with target 3 reads "Read 3
        // books"; a null template leaves the text null.
        mTv.text = item.setting_text_template?.replace("#", "${item.target}")
        TextHighlighter.highlight(mTv, arrayOf("${item.target}"), styles = arrayListOf("underline"))

        val mHandleIv = helper.getView<ImageView>(R.id.mHandleIv)
        mHandleIv.setVisible(handleVisible)

        val mIconIv = helper.getView<ImageView>(R.id.mIconIv)
        mIconIv.showAndLoadImage(null, if (DeviceHelper.isDarkMode()) item.icon_white else item.icon_black)

        val mActionBtn = helper.getView<ImageView>(R.id.mActionBtn)
        mActionBtn.setImageResource(if (actionType == "add") R.drawable.ic_plus_circle_green_filled else R.drawable.ic_minus_circle_red_filled)
        mActionBtn.setOnClickListener {
            itemActionListener?.invoke(item)
        }
    }

}
