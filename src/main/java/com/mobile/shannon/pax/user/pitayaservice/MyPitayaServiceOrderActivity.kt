/*
 * Shows the user's service orders as three swipeable pages, one MyPitayaServiceOrderFragment per
 * service type, with a MagicIndicator tab strip above them. The fragment list is built when the
 * activity is constructed. initViews then gives it to a PaxFragmentAdapter on the ViewPager,
 * attaches a CommonNavigator to the indicator and binds the indicator to the pager. titles lists
 * its labels in the same order as the fragments: check, polish, translation.
 */
package com.mobile.shannon.pax.user.pitayaservice

import androidx.fragment.app.Fragment
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.login.PaxFragmentAdapter
import com.mobile.shannon.pax.user.membership.FinishActivityClickListener
import indicator.ViewPagerIndicatorBinder
import kotlinx.android.synthetic.main.activity_my_pitaya_service_order.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyPitayaServiceOrderActivity : PaxBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pitaya_service_order
    }

    override fun getPageName(): String {
        return pageName
    }

    private val pageName = "人工服务页"

    /**
     * Built at construction, before initViews runs, so the adapter receives fully formed
     * fragments; each fragment is given one of the service-type constants below.
     */
    private val fragments = arrayListOf<Fragment>().apply {
        add(MyPitayaServiceOrderFragment(serviceTypeAllCheck))
        add(MyPitayaServiceOrderFragment(serviceTypePolish))
        add(MyPitayaServiceOrderFragment(serviceTypeTranslate))
    }

    val titles by lazy {
        listOf(
            getString(R.string.plagiarism_check), getString(R.string.doc_polish),
            getString(R.string.translation_service)
        )
    }

    override fun initData() {
    }

    override fun initViews() {
        mBackBtn.setOnClickListener(FinishActivityClickListener(this, 2))

        val fragmentAdapter = PaxFragmentAdapter(supportFragmentManager, fragments)
        mViewPager.apply {
            // With three pages, a limit of 3 keeps every page alive once created, so switching
            // tabs does not rebuild a list.
            offscreenPageLimit = 3
            adapter = fragmentAdapter
        }

        val magicIndicatorNavigatorAdapter = MyPitayaServiceOrderNavigatorAdapter(this)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.15f
        // In adjust mode the tabs share the navigator's width evenly instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = magicIndicatorNavigatorAdapter
        mMagicIndicator.navigator = commonNavigator
        ViewPagerIndicatorBinder.bind(mMagicIndicator, mViewPager)
    }

    companion object {

        /**
         * These keys are what each page's fragment receives to pick its kind of order.
         */
        const val serviceTypeAllCheck = "all_check"

        const val serviceTypePolish = "polish"

        const val serviceTypeTranslate = "translate"

        const val defaultIndex = 0
    }
}
