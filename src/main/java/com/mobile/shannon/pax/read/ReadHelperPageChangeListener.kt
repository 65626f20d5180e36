/*
 * Reacts to page selection in a reading ViewPager: page 0 unlocks the side drawer, and any other
 * page locks it open. It then makes sure SharedPrefsManager points at the pax_user store,
 * replacing its preferences, editor and name together. Finally it saves the selected position
 * under a key chosen by request type.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager

class ReadHelperPageChangeListener(
    private val drawerLayout: DrawerLayout?,
    private val requestType: String?,
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing currently
    }

    override fun onPageSelected(position: Int) {
        if (position == 0) {
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            // If second page is visible, side drawer can not be unlock, avoid slide conflicts
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
        }

        // Switch the shared preferences store to "pax_user" if another one is active
        if (SharedPrefsManager.prefsName != "pax_user") {
            // All three fields are swapped together so later reads and writes through
            // SharedPrefsManager go to the same pax_user file.
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        // book and txt share one key, and any other type, null included, uses the news key; e.g.
        // requestType txt on page 2 stores 2 under the book key.
        val KEY_LAST_READ_SLIDE_SELECT_INDEX =
            if (requestType == "book" || requestType == "txt") {
                "LAST_BOOK_READ_SLIDE_PAGE_SELECT_INDEX"
            } else {
                "LAST_NEWS_READ_SLIDE_PAGE_SELECT_INDEX"
            }
        // Written on every selection, so the last page chosen is what is kept.
        SharedPrefsManager.putAndApply(position, KEY_LAST_READ_SLIDE_SELECT_INDEX)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing currently
    }
}
