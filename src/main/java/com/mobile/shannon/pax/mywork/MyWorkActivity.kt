/*
 * Screen for the list of works, with no view or data setup of its own. It supplies its layout and
 * page name and reports an exposure analytics event on every resume.
 */
package com.mobile.shannon.pax.mywork

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent

/**
 * Activity for displaying the list of works.
 */
class MyWorkActivity : PaxBaseActivity() {

    override fun getLayoutId() = R.layout.activity_my_work_list

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun getPageName(): String {
        return "我的文集页"
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume and not only on creation, so coming back to the screen reports the
        // event again.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.WRITE, AnalysisEvent.MY_WORK_LIST_ACTIVITY_EXPOSE)
    }

}
