/*
 * Builds the tab strip on UserActivity from its tabTitles list. Each title changes colour for dark
 * mode, turns pink when selected, sends clicks to a TabClickListener with the index and 9, and
 * uses the reading font. The indicator is a fixed-width pink line, set up the same way as the one
 * on the fans and subscriptions page.
 */
package com.mobile.shannon.pax.user.userpage

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.discover.TabClickListener
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Tab count and titles both read tabTitles, so the first call evaluates it.
 */
class UserTabsAdapter(val activity: UserActivity) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return activity.tabTitles.size
    }

    override fun getTitleView(context: Context, index: Int): ScaleTransitionPagerTitleView {
        return ScaleTransitionPagerTitleView(context).apply {
            text = activity.tabTitles[index]
            // Titles in other languages get 15sp here, larger than the 13sp on the fans and
            // subscriptions tabs.
            textSize = if (isChinese()) 16f else 15f
            paint.isFakeBoldText = true
            normalColor = if (DeviceHelper.isDarkMode()) {
                Color.WHITE
            } else {
                Color.BLACK
            }
            selectedColor = Color.parseColor("#eb3471")
            setOnClickListener(TabClickListener(activity, index, 9))
            // The font is applied after the text and bold flag are set, on the view this method
            // returns.
            ReadFontUtils.applyFontToView(this, true)
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            setColors(Color.parseColor("#eb3471"))
            // Mode 2 keeps the line at the fixed 24dp width, whatever the title width.
            mode = 2
            lineHeight = SizeUtils.dp2px(4f).toFloat()
            lineWidth = SizeUtils.dp2px(24f).toFloat()
            roundRadius = SizeUtils.dp2px(3f).toFloat()
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
        }
    }
}
