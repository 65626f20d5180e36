/*
 * Binds each ExamTypeEntity to an item_exam_type row. A tag of "divider" shows only a section
 * header, and any other tag shows a content card with cover, title, description and count. The add
 * control reflects StudyController's study-board state for the item's tag, which is read on each
 * bind. showAddButton decides for every row whether the add control or the go arrow is shown.
 */
package com.mobile.shannon.pax.study.examination

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.base.imageload.ImageLoader
import app.ui.view.setGone
import app.ui.view.setVisible

class ExamSelectAdapter(data: List<ExamTypeEntity>) : BaseQuickAdapter<ExamTypeEntity, BaseViewHolder>(
    R.layout.item_exam_type, data
) {

    /**
     * This flag is read on every bind. When it is false, every row hides the add control and shows
     * mGoIv instead.
     */
    var showAddButton = true

    override fun convert(holder: BaseViewHolder, item: ExamTypeEntity?) {
        if (item == null) return

        val coverIv = holder.getView<ImageView>(R.id.mCoverIv)

        // The entity's own unit applies only when isChinese() holds and the unit is not blank.
        // Otherwise the generic exercises string is used, so a count of 12 reads "12 " followed by
        // that string.
        val unit = if (isChinese()) {
            item.unit.takeIf { !it.isNullOrBlank() } ?: PaxApplication.sApplication.getString(R.string.exercises)
        } else {
            PaxApplication.sApplication.getString(R.string.exercises)
        }

        val dividerLayout = holder.getView<View>(R.id.mDividerLayout)
        val contentLayout = holder.getView<View>(R.id.mContentLayout)
        val bottomDivider = holder.getView<View>(R.id.mBottomDivider)

        dividerLayout.setVisible(item.tag == "divider")
        contentLayout.setVisible(item.tag != "divider")
        bottomDivider.setVisible(item.tag != "divider")

        // Both the divider label and the card title receive item.title, because only one of the
        // two layouts is visible.
        holder.setText(R.id.mDividerNameTv, item.title)
        holder.setText(R.id.mTitleTv, item.title)
        holder.setText(R.id.mDescTv, item.description)
        holder.setText(R.id.mCountTv, "${item.count} $unit")

        val coverImageSize = SizeUtils.dp2px(60F)
        ImageLoader.loadImage(mContext, coverImageSize, item.cover, coverIv, null)

        val isAdded = StudyController.hasAddedStudyBoardItem(item.tag)
        val isCompleted = StudyController.hasCompletedStudyBoardItem(item.tag)
        // Completed items count as added. For example, isAdded false and isCompleted true gives
        // the gray background, the check icon and the already-completed text.
        val hasAdded = isAdded || isCompleted

        val addLayout = holder.getView<ViewGroup>(R.id.mAddLayout)
        addLayout.background = ContextCompat.getDrawable(mContext, if (hasAdded) R.drawable.shape_half_gray_round_corner else R.drawable.shape_half_pink_round_corner)

        val addIv = holder.getView<ImageView>(R.id.mAddIv)
        addIv.setImageResource(if (hasAdded) R.drawable.ic_yes else R.drawable.ic_plus_black)

        val addTv = holder.getView<TextView>(R.id.mAddTv)
        addTv.setVisible(hasAdded)
        // isAdded wins when both flags hold. The empty text never shows because addTv is visible
        // only when hasAdded is true.
        addTv.text = when {
            isAdded -> mContext.getString(R.string.already_added)
            isCompleted -> mContext.getString(R.string.already_completed)
            else -> ""
        }

        val addButton = holder.getView<View>(R.id.mAddLayout)
        addButton.setVisible(showAddButton)

        val goIv = holder.getView<View>(R.id.mGoIv)
        goIv.setGone(showAddButton)

    }
}
