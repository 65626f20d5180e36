/*
 * Keeps a DrawerLayout's lock mode in step with a ViewPager. When the drawer opens, it is locked
 * open unless the pager exists and shows page 0, in which case it stays unlocked. Closing always
 * unlocks it, hides the soft keyboard for the activity, and posts a close ReadSlideDrawerEvent on
 * the default EventBus.
 */
package com.mobile.shannon.pax.read

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.event.ReadSlideDrawerEvent
import org.greenrobot.eventbus.EventBus

class ReadHelperDrawerListener(
    private val drawerLayout: DrawerLayout,
    private val activity: PaxBaseActivity,
    private val viewPager: ViewPager?
) : DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // Do nothing currently
    }

    override fun onDrawerOpened(drawerView: View) {
        // Only the first page keeps the drawer unlocked
        if (viewPager == null || viewPager.currentItem != 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
            return
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun onDrawerClosed(drawerView: View) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity)
        // Subscribers get the string close; opening the drawer posts no matching event.
        EventBus.getDefault().post(ReadSlideDrawerEvent("close"))
    }

    override fun onDrawerStateChanged(newState: Int) {
        // Do nothing currently
    }
}
