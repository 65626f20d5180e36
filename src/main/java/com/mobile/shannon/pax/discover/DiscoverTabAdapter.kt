/*
 * Builds the tab strip of the discover screen for the MagicIndicator navigator, with one bold
 * title per tag in DiscoverHelper and a short rounded pink line under the selected tab. A tap on a
 * title goes to TabClickListener with action 0, which either switches the fragment's pager to that
 * tab or refreshes the page already shown.
 */
package com.mobile.shannon.pax.discover

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class DiscoverTabAdapter(val fragment: DiscoverMainFragment) : CommonNavigatorAdapter() {

    /**
     * The count is read from the tag list on every call, so it follows the list's current size.
     */
    override fun getCount(): Int =
        DiscoverHelper.getTagList().size

    override fun getIndicator(context: Context): IPagerIndicator =
        LinePagerIndicator(context).apply {
            setColors(Color.parseColor("#eb3471"))
            // In MODE_EXACTLY the line keeps the fixed 24dp width set below rather than stretching
            // to the title's width.
            mode = LinePagerIndicator.MODE_EXACTLY
            lineHeight = SizeUtils.dp2px(4f).toFloat()
            lineWidth = SizeUtils.dp2px(24f).toFloat()
            roundRadius = SizeUtils.dp2px(3f).toFloat()
            // Because the start and end use different interpolators, the line's two edges move at
            // different speeds during a swipe.
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2f)
        }

    override fun getTitleView(context: Context, index: Int): ScaleTransitionPagerTitleView =
        ScaleTransitionPagerTitleView(context).apply {
            // In Chinese the stored tag is shown as is; otherwise it is looked up in
            // CategoryTranslations, and a tag missing from that map leaves the title text null.
            text = if (isChinese()) {
                DiscoverHelper.getTagAt(index)
            } else {
                CategoryTranslations.translations[DiscoverHelper.getTagAt(index)]
            }
            textSize = 17f
            paint.isFakeBoldText = true
            // The unselected color is fixed from dark mode when the view is created; the selected
            // color matches the indicator pink.
            normalColor = if (DeviceHelper.isDarkMode()) Color.WHITE else Color.BLACK
            selectedColor = Color.parseColor("#eb3471")

            setOnClickListener(TabClickListener(fragment, index, 0))

            // 应用阅读字体
            ReadFontUtils.applyReadFont(this, true)
        }
}
