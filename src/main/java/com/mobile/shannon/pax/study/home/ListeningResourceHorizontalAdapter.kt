/*
 * Binds exam-type entries into the cells of a horizontal list. An entry whose tag is "add_frame"
 * is drawn as a flat, dashed placeholder with a plus icon. Every other entry gets a cover image, a
 * card shadow and a progress value, looked up by the same tag in StudyController.studyBoardItems.
 * The more button passes the bound entry to onMoreClickListener, which the host sets.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.widget.RoundProgressBar
import app.ui.view.setInvisible
import app.ui.view.showAndLoadImage

class ListeningResourceHorizontalAdapter(data: ArrayList<ExamTypeEntity>?) :
    BaseQuickAdapter<ExamTypeEntity, BaseViewHolder>(R.layout.item_listening_res_horizontal_list, data) {
    /**
     * Set by the host; while it is null, tapping the more button does nothing because the call is
     * null-safe.
     */
    var onMoreClickListener: ((ExamTypeEntity) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: ExamTypeEntity?) {
        // A null entry skips binding entirely, so a recycled cell keeps whatever it showed before.
        item ?: return

        // container
        val mainContainer = holder.getView<ViewGroup>(R.id.mMainContainer)
        // Both branches set the padding because cells are recycled; the placeholder gets 12dp of
        // right padding and any other entry is reset to zero.
        if (item.tag == "add_frame") {
            mainContainer.setPadding(0, 0, SizeUtils.dp2px(12f), 0)
        } else {
            mainContainer.setPadding(0, 0, 0, 0)
        }

        // card
        val coverContainer = holder.getView<CardView>(R.id.mCoverContainer)
        if (item.tag == "add_frame") {
            coverContainer.cardElevation = 0f
        } else {
            // The shadow is 2dp, converted to pixels; the placeholder is flat so only its dashed
            // outline shows.
            coverContainer.cardElevation = SizeUtils.dp2px(2f).toFloat()
        }

        // cover
        val coverIv = holder.getView<ImageView>(R.id.mCoverIv)
        // Width and height take the same value, so the cover is square.
        coverIv.layoutParams = coverIv.layoutParams.apply {
            width = BottomSheetUtils.getCompactWidth()
            height = BottomSheetUtils.getCompactWidth()
        }
        // The placeholder shows the plus icon centred over the dashed background; the else branch
        // clears that background so a recycled cell does not keep it.
        if (item.tag == "add_frame") {
            coverIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            coverIv.setImageResource(R.drawable.ic_plus_gray)
            coverIv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_dash_gray_stroke_corner_2dp)
        } else {
            coverIv.scaleType = ImageView.ScaleType.CENTER_CROP
            coverIv.background = null
            coverIv.showAndLoadImage(R.mipmap.ic_book_cover, item.cover)
        }

        // progress
        val studyBoard = StudyController.studyBoardItems
        // Falls back to -1 when there are no board items or none shares this entry's tag. For
        // example, with no match the bar gets -1 and the label reads "-1%".
        val progress = studyBoard?.find { it.tag == item.tag }?.progress ?: -1
        holder.getView<RoundProgressBar>(R.id.mRoundProgress).apply {
            max = 100
            this.progress = progress
        }
        holder.getView<TextView>(R.id.mProgressTv).text = "$progress%"

        // more btn
        holder.getView<View>(R.id.mBottomContainer).setInvisible(item.tag == "add_frame")
        // The listener is replaced on every bind so that it captures this entry and not one from
        // an earlier binding of the same cell.
        holder.getView<View>(R.id.mMoreBtn).setOnClickListener {
            onMoreClickListener?.invoke(item)
        }
    }
}
