/*
 * Binds each cached ExamEntity to one item layout that is restyled per row by listStyle. A style
 * of 0 gives raised grid cards with a computed height and up to 11 description lines, and any
 * other value gives flat, wrap-content rows with 3 lines. Title and description pass through
 * TextHighlighter, while the type tag and VIP icon come from the entity's examInfo. Tapping the
 * VIP icon opens the exam's source through PaxApplication.openSampleFile, which the companion also
 * exposes.
 */
package com.mobile.shannon.pax.study.examination

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.exam.ExamEntity
import com.mobile.shannon.pax.util.ColorUtil
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.TextViewWithBorder
import app.ui.view.setGone
import app.ui.view.setVisible

class ExamCacheListAdapter(
    dataList: List<ExamEntity>
) : BaseQuickAdapter<ExamEntity, BaseViewHolder>(R.layout.item_exam_cache_list, dataList) {

    // 0 shows the items as grid cards, anything else as list rows
    var listStyle = 0

    /**
     * When examInfo is null, the source passed on is null.
     */
    private fun openSample(item: ExamEntity) {
        PaxApplication.getInstance().openSampleFile(mContext, item.examInfo?.source(), null)
    }

    /**
     * Both branches set every style-dependent property because view holders are recycled. A holder
     * first bound as a card must be fully reset when it is rebound as a list row.
     */
    override fun convert(helper: BaseViewHolder, item: ExamEntity) {
        val container = helper.getView<ViewGroup>(R.id.mMainContainer)
        val rootView = helper.getView<CardView>(R.id.mRootView)
        val contentContainer = helper.getView<LinearLayout>(R.id.mContentContainer)
        val sampleTitle = helper.getView<TextView>(R.id.mSampleTitleTv)
        val sampleContent = helper.getView<TextView>(R.id.mSampleContentTv)
        val typeTag = helper.getView<TextViewWithBorder>(R.id.mTypeTagTv)
        val vipIcon = helper.getView<ImageView>(R.id.mVipIv)

        if (listStyle == 0) {
            rootView.cardElevation = SizeUtils.dp2px(2F).toFloat()
            val layoutParams = rootView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The screen width is divided by the column count before the dp margin is taken off.
            // For example, 1080 px over 3 columns with dp2px(30) = 90 gives (360 - 90) * 1.41 =
            // 380.7, truncated to 380 px.
            layoutParams.height =
                ((ScreenUtils.getAppScreenWidth() / BottomSheetUtils.getColumnCount() - SizeUtils.dp2px(30f)) * 1.41).toInt()
            container.setPadding(
                SizeUtils.dp2px(5f),
                SizeUtils.dp2px(5f),
                SizeUtils.dp2px(5f),
                SizeUtils.dp2px(5f)
            )
            // Assigning the params back makes the card request a new layout with the new size.
            rootView.layoutParams = layoutParams

            contentContainer.setPadding(
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(17f)
            )
            contentContainer.background = mContext.resources.getDrawable(R.drawable.selector_common_btn_pressed)
            sampleContent.maxLines = 11
        } else {
            container.setPadding(0, 0, 0, 0)
            rootView.cardElevation = 0f
            val layoutParams = rootView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            rootView.layoutParams = layoutParams
            contentContainer.setPadding(
                SizeUtils.dp2px(16f),
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(16f),
                SizeUtils.dp2px(14f)
            )
            contentContainer.background =
                ContextCompat.getDrawable(mContext, R.drawable.shape_common_layout_bg)
            sampleContent.maxLines = 3
        }

        sampleTitle.text = TextHighlighter.highlight(mContext, item.name() ?: "")
        sampleContent.text = TextHighlighter.highlight(mContext, item.desc() ?: "")
        // When showName is null or blank the tag is hidden, but its text and colours are still
        // set. Its colour is looked up per showName through ColorUtil.getCachedColor.
        item.examInfo?.run {
            val showNameEmpty = showName.isNullOrBlank()
            if (showNameEmpty) {
                typeTag.setGone(true)
            } else {
                typeTag.setVisible(true)
            }
            typeTag.text = showName
            typeTag.borderColor = ColorUtil.getCachedColor(showName)
            typeTag.setTextColor(ColorUtil.getCachedColor(showName))
            // The VIP icon appears only when canAccess() returns false.
            vipIcon.visibility = if (canAccess()) View.GONE else View.VISIBLE
        } ?: run {
            // Without exam info there is no tag or VIP marking to show.
            typeTag.setGone(true)
            vipIcon.visibility = View.GONE
        }

        // The listener is set on every bind, so a recycled holder always opens its current item.
        vipIcon.setOnClickListener { openSample(item) }
    }

    companion object {
        /**
         * Lets callers outside the adapter reach the private openSample.
         */
        fun openSample(adapter: ExamCacheListAdapter, item: ExamEntity) = adapter.openSample(item)
    }
}
