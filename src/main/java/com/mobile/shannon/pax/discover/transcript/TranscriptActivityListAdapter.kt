/*
 * Binds transcript sets to rows that switch between two layouts based on layoutMode. Mode 0 is a
 * vertical card with a tall cover and the main title; any other value is a horizontal row with a
 * small cover, the English title, a description and a divider. Views are recycled, so each branch
 * sets orientation, padding, cover size and visibility itself, which keeps one mode's settings
 * from showing up in the other. The cover image and description text are set the same way in both
 * modes.
 */
package com.mobile.shannon.pax.discover.transcript

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.TranscriptSet
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.PaxLoadMoreView as CustomLoadMoreView
import app.ui.view.showAndLoadImage

class TranscriptActivityListAdapter(dataSet: MutableList<TranscriptSet>) : BaseQuickAdapter<TranscriptSet, BaseViewHolder>(R.layout.item_transcript_activity_list, dataSet) {

    /**
     * This is read only inside convert, so after changing it the rows must be rebound before the
     * new layout appears.
     */
    var layoutMode = 0

    init {
        setLoadMoreView(CustomLoadMoreView(1))
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, activity: TranscriptSet) {
        val contentContainer = holder.getView<LinearLayout>(R.id.mContentContainer)
        val coverContainer = holder.getView<ViewGroup>(R.id.mCoverContainer)
        val divider = holder.getView<View>(R.id.mItemDivider)
        val titleContainer = holder.getView<ViewGroup>(R.id.mTitleContainer)
        val descriptionTv = holder.getView<TextView>(R.id.mDescriptionTv)
        val activityCoverIv = holder.getView<ImageView>(R.id.mTranscriptCoverIv)
        activityCoverIv.run {
            // Zeroes the cover's previous bounds and requests a new layout pass, so a recycled row
            // re-measures against the container size set below.
            layout(0, 0, 0, 0)
            requestLayout()
        }

        when (layoutMode) {
            0 -> {
                contentContainer.orientation = LinearLayout.VERTICAL // 内容容器
                contentContainer.setPadding(SizeUtils.dp2px(4.0f), SizeUtils.dp2px(2.0f), SizeUtils.dp2px(4.0f), 0)

                val layoutParams = coverContainer.layoutParams // 封面容器
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The cover height is 1.41 times one column's width less 30dp. For example, a 1080
                // px screen with 3 columns and 90 px for 30dp gives (360 − 90) × 1.41 = 380 px.
                layoutParams.height = ((ScreenUtils.getAppScreenWidth() / BottomSheetUtils.getColumnCount() - SizeUtils.dp2px(30.0f)) * 1.41).toInt()
                coverContainer.layoutParams = layoutParams

                titleContainer.setPadding(SizeUtils.dp2px(5.0f), 0, SizeUtils.dp2px(5.0f), SizeUtils.dp2px(15.0f)) // 标题容器

                descriptionTv.visibility = View.GONE // 描述
                divider.visibility = View.GONE // 分割线

                // Card mode shows the main title, and a null title shows as empty text.
                holder.setText(R.id.mTranscriptTitleTV, TextHighlighter.highlight(mContext, activity.title.orEmpty()))
            }

            else -> {
                contentContainer.orientation = LinearLayout.HORIZONTAL // 内容容器
                contentContainer.setPadding(SizeUtils.dp2px(5.0f), 0, SizeUtils.dp2px(5.0f), 0)

                // 封面
                val layoutParams = coverContainer.layoutParams // 封面容器
                layoutParams.height = SizeUtils.dp2px(70.0f)
                layoutParams.width = SizeUtils.dp2px(50.0f)
                coverContainer.layoutParams = layoutParams
                coverContainer.setPadding(0, 0, 0, 0)

                titleContainer.setPadding(SizeUtils.dp2px(20.0f), SizeUtils.dp2px(8.0f), SizeUtils.dp2px(5.0f), SizeUtils.dp2px(5.0f)) // 标题容器

                descriptionTv.visibility = View.VISIBLE // 描述
                divider.visibility = View.VISIBLE // 分割线

                // List mode shows the English title instead of the main title.
                holder.setText(R.id.mTranscriptTitleTV, TextHighlighter.highlight(mContext, activity.titleEn.orEmpty()))
            }
        }

        val title = TextHighlighter.highlight(mContext, activity.titleZh.orEmpty())

        activityCoverIv.showAndLoadImage(R.drawable.ic_transcript_cover, activity.appImgUrl)

        // This is filled in for both modes but is visible only in list mode: the highlighted
        // Chinese title, then the Chinese and English author names, each on its own line.
        descriptionTv.text = "$title\n${activity.authorZh}\n${activity.authorEn}"
    }
}
