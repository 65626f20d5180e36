/*
 * Supplies the tab strip of the search page: one title for each entry in the activity's tabTitles,
 * plus a sliding line indicator under the selected tab. Titles scale as they change state, use
 * white or black by dark mode when unselected and the pink accent when selected, and pass clicks
 * to a TabClickListener built with the tab's index.
 */
package com.mobile.shannon.pax.discover.search

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.discover.TabClickListener
import com.mobile.shannon.pax.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/** 搜索页标签导航适配器 */
class DiscoverSearchTitleAdapter(private val activity: DiscoverSearchActivity) : CommonNavigatorAdapter() {

    /**
     * getTitleView indexes tabTitles directly, so every index it receives must stay below this
     * count.
     */
    override fun getCount(): Int {
        return activity.tabTitles.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            setColors(Color.parseColor("#eb3471"))
            // MODE_EXACTLY draws the line at the fixed lineWidth of 24dp rather than at the
            // title's width.
            mode = LinePagerIndicator.MODE_EXACTLY
            lineHeight = SizeUtils.dp2px(4f).toFloat()
            lineWidth = SizeUtils.dp2px(24f).toFloat()
            roundRadius = SizeUtils.dp2px(3f).toFloat()
            // With an accelerating leading edge and a trailing edge that decelerates by a factor
            // of 2, the line stretches and then catches up while paging.
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return ScaleTransitionPagerTitleView(context).apply {
            text = activity.tabTitles[index]
            textSize = 16f
            paint.isFakeBoldText = true
            // Dark mode is read when each title is built, so a theme change shows only in titles
            // that are rebuilt.
            normalColor = if (DeviceHelper.isDarkMode()) Color.WHITE else Color.BLACK
            selectedColor = Color.parseColor("#eb3471")
            // Only the index differs between tabs; the other arguments are the same for every
            // title.
            setOnClickListener(TabClickListener(activity, index, 2))
        }
    }

}
