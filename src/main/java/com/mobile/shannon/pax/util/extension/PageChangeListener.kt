/*
 * Implements ViewPager.OnPageChangeListener with all three callbacks overridden, and each of them
 * throws NullPointerException as soon as the pager invokes it.
 */
package com.mobile.shannon.pax.util.extension

import androidx.viewpager.widget.ViewPager

class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        throw NullPointerException()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        throw NullPointerException()
    }

    override fun onPageSelected(position: Int) {
        throw NullPointerException()
    }
}
