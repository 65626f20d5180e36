/*
 * Reacts only to the drawer opening. For a logged-in user it starts a notification check on a
 * background coroutine and refreshes the header through the presenter. In every case it logs an
 * exposure event.
 */
package com.mobile.shannon.pax.home

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppSlideMenuDrawerListener(private val presenter: UserHeaderController) : DrawerLayout.DrawerListener {

    override fun onDrawerStateChanged(newState: Int) {}
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerOpened(drawerView: View) {

        if (UserController.isLoggedIn()) {
            // The check runs in GlobalScope, so the open callback returns without waiting for it.
            // The null argument is passed through unchanged.
            GlobalScope.launch { UserController.checkNewNotification(null) }
            presenter.refreshHeader()
        }

        // This sits outside the login check, so guests' drawer openings are recorded too.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_IS_EXPOSE)
    }

}
