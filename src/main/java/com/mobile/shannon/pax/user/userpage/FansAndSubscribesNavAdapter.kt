/*
 * Builds the tab strip for FansAndSubscribesActivity. The tab count and every title come from the
 * activity's titles list, so that list must have an entry for each index the navigator asks for.
 * Each title gets a text colour that follows dark mode, a pink selected colour, and a
 * TabClickListener built from the activity, its index and 8. The indicator is a short, rounded
 * pink line.
 */
package com.mobile.shannon.pax.user.userpage

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.discover.TabClickListener
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FansAndSubscribesNavAdapter(val activity: FansAndSubscribesActivity) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return activity.titles.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            setColors(Color.parseColor("#eb3471"))
            // Mode 2 uses the fixed lineWidth set below, so the line is 24dp wide under any title.
            mode = 2
            lineHeight = SizeUtils.dp2px(4f).toFloat()
            lineWidth = SizeUtils.dp2px(24f).toFloat()
            roundRadius = SizeUtils.dp2px(3f).toFloat()
            // The line's start moves with an accelerating curve and its end with a decelerating
            // one, so it stretches and then shrinks as it slides between tabs.
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
        }
    }

    override fun getTitleView(context: Context, index: Int): ScaleTransitionPagerTitleView {
        return ScaleTransitionPagerTitleView(context).apply {
            text = activity.titles[index]
            // Titles in Chinese get 16sp and other languages 13sp.
            textSize = if (isChinese()) 16f else 13f
            paint.isFakeBoldText = true
            normalColor = if (DeviceHelper.isDarkMode()) {
                Color.WHITE
            } else {
                Color.BLACK
            }
            selectedColor = Color.parseColor("#eb3471")
            setOnClickListener(TabClickListener(activity, index, 8))
        }
    }
}
