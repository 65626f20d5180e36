/*
 * Handles taps on the main screen's navigation, with the index given at construction. Index 0 runs
 * the activity's action-button handler inside a coroutine launched on the activity. Indexes 1 and
 * 2 map to pages 0 and 1, and any other index maps to the last page. Tapping the tab of the page
 * already shown posts a ScrollToTopEvent on the default EventBus. Otherwise the icon is selected
 * and the pager is moved. Either way, a nav-click analytics event is then tracked with the tab's
 * name.
 */
package com.mobile.pitaya.appwriter

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.util.CommonUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ScrollToTopEvent
import kotlinx.coroutines.launch

class MainNavClickListener(
  val mainActivity: MainActivityWriter,
  val index: Int
) : View.OnClickListener {

  override fun onClick(v: View) {
    when (index) {
      0 -> {
        // mainActivity serves as the coroutine scope, so the coroutine is tied to that activity.
        mainActivity.launch { mainActivity.onActionButtonClick() }
        return
      }
      1 -> {
        val mMainViewPager = R.id.mMainViewPager
        if ((mainActivity.findCachedViewById(mMainViewPager) as ViewPager).currentItem == 0) {
          org.greenrobot.eventbus.EventBus.getDefault().post(ScrollToTopEvent("home"))
        } else {
          // The icon is selected before currentItem changes, so both always point at the same
          // page.
          mainActivity.onIconSelected(0)
          (mainActivity.findCachedViewById(mMainViewPager) as ViewPager).currentItem = 0
        }
        AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.MAIN_ACTIVITY_NAV_CLICK, CommonUtils.paramsOf("discover"))
        return
      }
      2 -> {
        val mMainViewPager = R.id.mMainViewPager
        if ((mainActivity.findCachedViewById(mMainViewPager) as ViewPager).currentItem == 1) {
          org.greenrobot.eventbus.EventBus.getDefault().post(ScrollToTopEvent("my_works"))
        } else {
          mainActivity.onIconSelected(1)
          (mainActivity.findCachedViewById(mMainViewPager) as ViewPager).currentItem = 1
        }
        AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.MAIN_ACTIVITY_NAV_CLICK, CommonUtils.paramsOf("my_works"))
        return
      }
      else -> {
        val mMainViewPager = R.id.mMainViewPager
        // The last tab targets the final page: with 4 fragments, it compares against and moves to
        // index 3. The size is read on each click, so it follows the list's current length.
        if ((mainActivity.findCachedViewById(mMainViewPager) as ViewPager).currentItem == mainActivity.getFragmentList().size - 1) {
          org.greenrobot.eventbus.EventBus.getDefault().post(ScrollToTopEvent("my"))
        } else {
          mainActivity.onIconSelected(mainActivity.getFragmentList().size - 1)
          (mainActivity.findCachedViewById(mMainViewPager) as ViewPager).currentItem = mainActivity.getFragmentList().size - 1
        }
        AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.MAIN_ACTIVITY_NAV_CLICK, CommonUtils.paramsOf("my"))
        return
      }
    }
  }
}
