/*
 * Binds seasons to grid cells. Each cell's padding depends on whether its position is even or odd,
 * its cover height is derived from the screen width and column count, and the cell shows the
 * season title and cover image.
 */
package com.mobile.shannon.pax.discover.transcript

import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.TranscriptSet
import app.ui.view.showAndLoadImage

class TranscriptSeasonListAdapter(dataSet: List<TranscriptSet>) : BaseQuickAdapter<TranscriptSet, BaseViewHolder>(R.layout.item_transcript_season_list, dataSet) {

    override fun convert(holder: BaseViewHolder, set: TranscriptSet) {
        val contentContainer = holder.getView<ViewGroup>(R.id.mContentContainer)
        // Even positions get 10dp left and 5dp right padding, and odd positions the reverse. In a
        // two-column grid this leaves 10dp at both outer edges and 5dp + 5dp = 10dp between the
        // cells.
        if (holder.layoutPosition % 2 == 0) {
            contentContainer.setPadding(SizeUtils.dp2px(10.0f), SizeUtils.dp2px(10.0f), SizeUtils.dp2px(5.0f), SizeUtils.dp2px(10.0f))
        } else {
            contentContainer.setPadding(SizeUtils.dp2px(5.0f), SizeUtils.dp2px(10.0f), SizeUtils.dp2px(10.0f), SizeUtils.dp2px(10.0f))
        }

        val coverContainer = holder.getView<ViewGroup>(R.id.mCoverContainer)
        val layoutParams = coverContainer.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // This uses the same formula as the card layout: 1.41 times one column's width less 30dp,
        // recomputed on every bind.
        layoutParams.height = ((ScreenUtils.getAppScreenWidth() / BottomSheetUtils.getColumnCount() - SizeUtils.dp2px(30.0f)) * 1.41).toInt()
        coverContainer.layoutParams = layoutParams

        holder.setText(R.id.mDescriptionTv, set.title)

        val activityCoverIv = holder.getView<ImageView>(R.id.mTranscriptCoverIv)
        activityCoverIv.showAndLoadImage(R.drawable.ic_transcript_cover, set.appImgUrl)
    }
}
