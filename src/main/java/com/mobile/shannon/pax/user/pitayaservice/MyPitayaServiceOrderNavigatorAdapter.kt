/*
 * Supplies the MagicIndicator CommonNavigator with one tab per entry in the activity's titles and
 * a single sliding underline. The tab count and tab text both come from activity.titles, so that
 * list must be filled before the navigator asks for views. A tap on a tab passes its index to
 * TabClickListener together with the activity.
 */
package com.mobile.shannon.pax.user.pitayaservice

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyPitayaServiceOrderNavigatorAdapter(val activity: MyPitayaServiceOrderActivity) : CommonNavigatorAdapter() {

    override fun getCount(): Int = activity.titles.size

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            setColors(Color.parseColor("#eb3471"))
            // MODE_EXACTLY draws the underline at the fixed lineWidth of 24dp instead of
            // stretching it to the tab's width.
            mode = LinePagerIndicator.MODE_EXACTLY
            // SizeUtils.dp2px returns an Int, which the indicator's properties need as a Float.
            lineHeight = SizeUtils.dp2px(4.0f).toFloat()
            lineWidth = SizeUtils.dp2px(24f).toFloat()
            roundRadius = SizeUtils.dp2px(3f).toFloat()
            // The leading edge accelerates and the trailing edge decelerates at factor 2, so the
            // line stretches and then catches up during a swipe.
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
        }
    }

    override fun getTitleView(context: Context, index: Int): ScaleTransitionPagerTitleView {
        return ScaleTransitionPagerTitleView(context).apply {
            text = activity.titles[index]
            textSize = 16f
            paint.isFakeBoldText = true
            // The unselected colour is fixed when the view is created. A later dark-mode switch
            // only takes effect once the tabs are rebuilt.
            normalColor = if (DeviceHelper.isDarkMode()) Color.WHITE else Color.BLACK
            selectedColor = Color.parseColor("#eb3471")
            setOnClickListener(TabClickListener(activity, index, 7))
        }
    }
}
