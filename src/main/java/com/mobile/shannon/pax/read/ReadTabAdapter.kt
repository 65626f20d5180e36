/*
 * Supplies the tab titles for a navigator bound to a ViewPager: one bold, fixed-size title view
 * per (title, fragment) pair, and no indicator under the tabs. Tapping a title is passed to
 * TabClickListener together with that tab's index.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mobile.shannon.pax.discover.TabClickListener
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class ReadTabAdapter(tabs: ArrayList<Pair<String, Fragment>>, val pager: ViewPager) : CommonNavigatorAdapter() {
  /**
   * Only the titles are read here; the fragment in each pair is carried along but never used by
   * this adapter.
   */
  val tabs: List<Pair<String, Fragment>> = tabs

  override fun getCount() = tabs.size

  override fun getTitleView(context: Context, index: Int): ScaleTransitionPagerTitleView {
    val pagerTitleView = ScaleTransitionPagerTitleView(context)
    pagerTitleView.text = tabs[index].first
    pagerTitleView.textSize = 14F
    pagerTitleView.paint.isFakeBoldText = true
    // The unselected color follows the current theme's mainTextColorLight attribute, while the
    // selected color is a fixed literal that stays the same across themes.
    pagerTitleView.normalColor = app.util.getAttrColor(context, com.mobile.shannon.pax.R.attr.mainTextColorLight)
    pagerTitleView.selectedColor = Color.parseColor("#eb3471")
    pagerTitleView.setOnClickListener(TabClickListener(pager, index, 3))
    ReadFontUtils.applyFontToView(pagerTitleView, true)
    return pagerTitleView
  }

  /**
   * Returning null means no indicator is drawn, so only the title view's colors mark the selected
   * tab.
   */
  override fun getIndicator(context: Context): IPagerIndicator? = null
}
