/*
 * Binds each Sample into a card shaped by listStyle: 0 gives an elevated grid card whose height
 * follows the screen width and column count with up to 11 content lines, anything else a flat
 * wrap-content row with 3. ExamInfo items also get a name tag colored by name, a VIP mark when not
 * accessible and a completion icon that fades in. A recent marker shows on the item whose id
 * equals the value stored under recentSampleKey in the pax_user store. The activity sets listStyle
 * and then rebinds all rows.
 */
package com.mobile.shannon.pax.discover.sample

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.util.ColorUtil
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.PaxLoadMoreView as LoadMoreView
import com.mobile.shannon.pax.widget.TextViewWithBorder
import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.setGone
import app.ui.view.setVisible

class SamplesActivityListAdapter(dataSet: List<Sample>) : BaseQuickAdapter<Sample, BaseViewHolder>(R.layout.item_samples_activity_list, dataSet) {

    init {
        // The load-more footer is a PaxLoadMoreView built with 1.
        setLoadMoreView(LoadMoreView(1))
    }

    /**
     * Mirrors the activity's listShowType: 0 grid card, anything else list row.
     */
    var listStyle = 0
    /**
     * Key into the pax_user store holding the recent sample's id; while blank no lookup happens.
     */
    var recentSampleKey = ""

    override fun convert(helper: BaseViewHolder, item: Sample) {
        val mMainContainer = helper.getView<ViewGroup>(R.id.mMainContainer)
        val mRootView = helper.getView<CardView>(R.id.mRootView)
        val mContentContainer = helper.getView<LinearLayout>(R.id.mContentContainer)
        val mSampleTitleTv = helper.getView<TextView>(R.id.mSampleTitleTv)
        val mSampleContentTv = helper.getView<TextView>(R.id.mSampleContentTv)
        val mTypeTagTv = helper.getView<TextViewWithBorder>(R.id.mTypeTagTv)
        val mVipIv = helper.getView<ImageView>(R.id.mVipIv)
        // Read as nullable and checked before use.
        val mStatusIv = helper.getView<ImageView?>(R.id.mStatusIv)
        val mRecentIvLayout = helper.getView<View>(R.id.mRecentIvLayout)

        // Both branches set elevation, size, padding, background and line count, since a reused
        // holder may still carry the other style's values.
        if (listStyle == 0) {
            mRootView.cardElevation = SizeUtils.dp2px(2.0F).toFloat()
            val mRootViewLayoutParams = mRootView.layoutParams
            mRootViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // For example, ScreenUtils.getAppScreenWidth() of 1080, layoutMode 2 and SizeUtils.dp2px(30.0F) of 90 give (540 - 90) *
            // 1.41 = 634.
            mRootViewLayoutParams.height = ((ScreenUtils.getAppScreenWidth() / BottomSheetUtils.layoutMode - SizeUtils.dp2px(30.0F)) * 1.41).toInt()
            // Five dp around each card leaves a gap between grid cells.
            mMainContainer.setPadding(SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F))
            mRootView.layoutParams = mRootViewLayoutParams
            mContentContainer.setPadding(SizeUtils.dp2px(15.0F), SizeUtils.dp2px(15.0F), SizeUtils.dp2px(15.0F), SizeUtils.dp2px(17.0F))
            mContentContainer.background = mContext.resources.getDrawable(R.drawable.selector_common_btn_pressed)
            mSampleContentTv.maxLines = 11
        } else {
            mMainContainer.setPadding(0, 0, 0, 0)
            mRootView.cardElevation = 0.0F
            val mRootViewLayoutParams = mRootView.layoutParams
            mRootViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mRootViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mRootView.layoutParams = mRootViewLayoutParams
            mContentContainer.setPadding(SizeUtils.dp2px(16.0F), SizeUtils.dp2px(12.0F), SizeUtils.dp2px(16.0F), SizeUtils.dp2px(14.0F))
            mContentContainer.background = ContextCompat.getDrawable(mContext, R.drawable.shape_common_layout_bg)
            mSampleContentTv.maxLines = 3
        }

        // A null title or content shows as empty text.
        mSampleTitleTv.text = TextHighlighter.highlight(mContext, item.title ?: "")
        mSampleContentTv.text = TextHighlighter.highlight(mContext, item.content ?: "")

        // The tag, VIP icon and status icon are shown only for ExamInfo items.
        if (item is ExamInfo) {
            // Blank names hide the tag.
            if (item.showName.isNullOrBlank()) {
                mTypeTagTv.setGone(true)
            } else mTypeTagTv.setVisible(true)
            mTypeTagTv.text = item.showName
            // Border and text take the cached color for the name, so equal names share a color.
            mTypeTagTv.setBorderColor(ColorUtil.getCachedColor(item.showName))
            mTypeTagTv.setTextColor(ColorUtil.getCachedColor(item.showName))
            // The VIP mark shows only when the item cannot be accessed.
            mVipIv.visibility = if (item.canAccess()) {
                View.GONE
            } else View.VISIBLE
            val isCompleted = item.isCompleted
            if (mStatusIv != null) {
                if (isCompleted) {
                    // The fade runs only when the icon turns visible, so rebinding a row already
                    // showing it does not replay the 300 ms animation.
                    if (mStatusIv.visibility != View.VISIBLE) {
                        mStatusIv.setVisible(true)
                        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
                            duration = 300
                        }
                        mStatusIv.startAnimation(alphaAnimation)
                    }
                } else if (mStatusIv.visibility != View.GONE && mStatusIv.visibility != View.INVISIBLE) {
                    mStatusIv.setGone(true)
                }
            }
        } else {
            // Items that are not ExamInfo never show the tag, VIP mark or status icon.
            mTypeTagTv.setGone(true)
            mVipIv.setGone(true)
            mStatusIv?.setGone(true)
        }
        // Set on every bind, so a tap on a visible VIP mark opens the current item's source.
        mVipIv.setOnClickListener {
            PaxApplication.sInstance.openSource(mContext, item.source(), null)
        }
        FeatureFlags.policyAgreed
        var recentId = ""
        if (!recentSampleKey.isNullOrBlank()) {
            // Switch the shared preferences store to the user file before reading from it
            if (SharedPrefsManager.spName != "pax_user") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.spName = "pax_user"
            }
            // A missing key reads as an empty id.
            recentId = SharedPrefsManager.sharedPreferences.getString(recentSampleKey, "") ?: ""
        }
        // Only the row whose id equals the stored id shows the recent marker; all others hide it.
        mRecentIvLayout.setVisible(recentId == item.id())
    }

    companion object {
        /** A tap on a sample's VIP mark opens where the sample comes from. */
        fun onSampleClick(adapter: SamplesActivityListAdapter, item: Sample) =
            PaxApplication.sInstance.openSource(adapter.mContext, item.source(), null)
    }
}
