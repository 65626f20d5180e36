/*
 * Supplies tab titles and an underline indicator for a MagicIndicator navigator on
 * StudyMainFragment. The navigator asks getCount for the number of tabs, builds one title view per
 * index from tabTitles, and draws one shared indicator under them.
 */
package com.mobile.shannon.pax.study

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.discover.TabClickListener
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 学习页Fragment的TabAdapter
 */
class StudyTabAdapter(val fragment: StudyMainFragment) :
    CommonNavigatorAdapter() {
    /**
     * Tab count comes from tabTitles, and getTitleView indexes the same list, so every index passed
     * to getTitleView must be below this size.
     */
    override fun getCount() = fragment.tabTitles.size

    /**
     * Builds a bold 16sp title for tabTitles[index]. The selected color is the same one the
     * indicator uses.
     */
    override fun getTitleView(context: Context, index: Int): ScaleTransitionPagerTitleView {
        return ScaleTransitionPagerTitleView(context).apply {
            text = fragment.tabTitles[index]
            textSize = 16f
            this.paint.isFakeBoldText = true
            // Dark mode is checked each time a title is built, so titles built earlier keep their
            // color.
            normalColor = if (DeviceHelper.isDarkMode()) {
                Color.WHITE
            } else {
                Color.BLACK
            }
            selectedColor = Color.parseColor("#f2a000")
            // Clicks are passed to TabClickListener with the fragment, this tab's index and 4.
            setOnClickListener(TabClickListener(fragment, index, 4))
            ReadFontUtils.applyFontToView(this, true)
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            setColors(Color.parseColor("#f2a000"))
            // MODE_EXACTLY draws the line at the fixed 24dp lineWidth rather than the title width.
            mode = LinePagerIndicator.MODE_EXACTLY
            lineHeight = SizeUtils.dp2px(4f).toFloat()
            lineWidth = SizeUtils.dp2px(24f).toFloat()
            roundRadius = SizeUtils.dp2px(3f).toFloat()
            // The line's start moves with acceleration and its end with deceleration.
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
        }
    }
}
