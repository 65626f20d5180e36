/*
 * Keeps the bottom bar, the saved page and the my works list in step with ViewPager page changes.
 * On each selection it restyles the tabs through onIconSelected, saves the position in the
 * "pax_user" file under INTERNATIONAL_HOME_PAGE_LAST_INDEX for initViews to restore, and refreshes
 * MyWorkFragment when that page is chosen; scroll callbacks are ignored.
 */
package com.mobile.pitaya.appwriter

import android.content.Context
import android.util.Log
import androidx.viewpager.widget.ViewPager
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager as SharedPrefsHelper
import com.mobile.shannon.pax.mywork.MyWorkFragment

class PageChangeListener(
    private val writer: MainActivityWriter
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        writer.onIconSelected(position)
        // Rebinds first, since the shared helper may still point at a per-user file.
        if (SharedPrefsHelper.currentPrefName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsHelper.sharedPreferences = sharedPreferences
            SharedPrefsHelper.editor = sharedPreferences.edit()
            SharedPrefsHelper.currentPrefName = "pax_user"
        }
        SharedPrefsHelper.put(position, "INTERNATIONAL_HOME_PAGE_LAST_INDEX")
        try {
            val list = writer.getFragmentList()
            val fragment = list[position]
            if (fragment is MyWorkFragment) {
                fragment.refreshWorks()
            }
        } catch (t: Throwable) {
            Log.e("pitaya", "onPageSelected fragment error")
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
