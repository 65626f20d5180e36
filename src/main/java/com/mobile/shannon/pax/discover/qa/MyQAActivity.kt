/*
 * Hosts the user's own questions and answers as two QAFragment tabs in a ViewPager, with a
 * MagicIndicator title strip bound to the pager. A question-create event brings the pager back to
 * the questions tab.
 */
package com.mobile.shannon.pax.discover.qa

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.login.PaxFragmentAdapter
import kotlinx.android.synthetic.main.activity_my_qa.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyQAActivity : PaxBaseActivity() {
    override fun getPageName(): String = "我的问答页"

    private val tabFragments by lazy {
        ArrayList<QAFragment>().apply {
            // Tab order matters: index 0 is the questions tab that the create handler switches to.
            this.add(QAFragment("my_question"))
            this.add(QAFragment("my_answer"))
        }
    }

    val tabTitles by lazy {
        listOf(getString(R.string.my_questions), getString(R.string.my_answers))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_qa
    }

    override fun initData() {
    }

    override fun initViews() {
        mBackBtn.setOnClickListener {
            finish()
        }

        mAddBtn.setOnClickListener {
            AskQuestionActivity.startWithoutArgs(this)
        }

        val adapter = PaxFragmentAdapter(supportFragmentManager, tabFragments)
        // The limit is above the tab count, so both fragments stay in memory while switching tabs.
        mViewPager.offscreenPageLimit = 3
        mViewPager.adapter = adapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.15f
        // Adjust mode makes the two titles share the strip width instead of scrolling.
        commonNavigator.isAdjustMode = true

        val titleAdapter = QATitleAdapter(this)
        commonNavigator.adapter = titleAdapter
        mMagicIndicator.navigator = commonNavigator
        // Binding links page swipes and title taps so the indicator and pager stay on the same
        // tab.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        // Only question creation moves the pager; other events leave the current tab alone.
        if (event.type == "create" && event.readMarkType == "question") {
            mViewPager.currentItem = 0
        }
    }
}
