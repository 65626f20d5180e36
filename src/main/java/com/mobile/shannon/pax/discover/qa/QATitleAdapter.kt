/*
 * Supplies the MagicIndicator tab strip for MyQAActivity: one scaling title view for each entry in
 * the activity's tabTitles, and a single line indicator under the selected tab. Titles and
 * indicator share the same pink accent, and each title forwards clicks through TabClickListener
 * with its own index.
 */
package com.mobile.shannon.pax.discover.qa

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

class QATitleAdapter(private val activity: MyQAActivity) : CommonNavigatorAdapter() {
    /**
     * The tab count follows tabTitles, so getTitleView receives indexes from 0 to size minus one.
     */
    override fun getCount() = activity.tabTitles.size

    override fun getTitleView(context: Context, index: Int): ScaleTransitionPagerTitleView {
        val simplePagerTitleView = ScaleTransitionPagerTitleView(context).apply {
            text = activity.tabTitles[index]
            textSize = if (isChinese()) 16f else 13f
            paint.isFakeBoldText = true
            normalColor = if (DeviceHelper.isDarkMode()) Color.WHITE else Color.BLACK
            selectedColor = Color.parseColor("#eb3471")
            setOnClickListener(TabClickListener(activity, index, 1))
        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.apply {
            setColors(Color.parseColor("#eb3471"))
            // MODE_EXACTLY keeps the line at the fixed lineWidth set below, 24dp, instead of
            // matching the title's width.
            mode = LinePagerIndicator.MODE_EXACTLY
            // The results of SizeUtils.dp2px are converted because the indicator fields take Float values.
            lineHeight = SizeUtils.dp2px(4.0f).toFloat()
            lineWidth = SizeUtils.dp2px(24.0f).toFloat()
            roundRadius = SizeUtils.dp2px(3.0f).toFloat()
            // The start and end edges ease differently, so the line stretches and shrinks as the
            // pager scrolls.
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
        }
        return indicator
    }
}
