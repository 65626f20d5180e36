package com.mobile.shannon.pax.discover

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.sys.HeadNotificationResponse
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 7.1: a tab of the discover feed. DiscoverMainFragment, which holds the tabs, is hosted by no
 * screen of this app version, so the tab is built as it builds each one (the tag at its position of
 * DiscoverHelper's list) and added to a plain screen; the page itself is added the same way to
 * show its head notice, its banners and that its bar, search, shortcuts and tabs lie on the screen.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverFeedTest {

    /** A plain screen that holds one fragment, as DiscoverMainFragment's pager would. */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    @Test
    fun theFirstTabListsTheFeedAndACardOpensItsReader() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000701")
        val tag = DiscoverHelper.getTagList()[0]
        val fragment = DiscoverMultiTypeFragment().apply {
            pageIndex = 0
            mTag = tag
        }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commitNow()

        // The hot tab pages ten items at a time: the stand-in's first ten reads, in its order.
        AccountSteps.idleUntil("the feed's first page") { fragment.multiTypeAdapter?.data?.size == 10 }
        val card = DiscoverSteps.row(fragment.requireView().findViewById<RecyclerView>(R.id.mContentList)!!, 0)
        assertEquals("Why Morning Walks Help Writers", card.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())

        card.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(NewsReadActivity::class.java.name, started.component!!.className)
        assertEquals("b1", started.getStringExtra("READ_ID"))
        assertEquals("blog", started.getStringExtra("READ_TYPE"))
    }

    @Test
    fun aLaterTabListsItsTagAndKeepsItWhenTappedAgain() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000711")
        val tag = "习语站"
        val fragment = DiscoverMultiTypeFragment().apply {
            pageIndex = DiscoverHelper.getTagList().indexOf(tag)
            mTag = tag
        }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commitNow()
        AccountSteps.idleUntil("the tag's reads") { fragment.multiTypeAdapter?.data?.map { it.metadata!!.id() } == listOf("p1") }
        // The short list asks for its next page at once; a person taps the tab after that answer.
        AccountSteps.requestsEnded("the next page's answer")

        // Tapping the selected tab refreshes it, as TabClickListener does.
        fragment.refresh()
        AccountSteps.idleUntil("the tag's reads again") { fragment.multiTypeAdapter?.data?.map { it.metadata!!.id() } == listOf("p1") }
    }

    @Test
    fun theHeadNoticeShowsOnTheDiscoverPageUntilClosed() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000702")
        val host = AccountSteps.open(Host::class.java)
        host.supportFragmentManager.beginTransaction().add(CONTAINER, DiscoverMainFragment()).commitNow()

        // An account signed in by code has no password: the notice asks for one.
        AccountSteps.idleUntil("the head notice") { host.findViewById<TextView>(R.id.mHeadNotificationTv)?.text?.isNotBlank() == true }
        assertEquals("Set a password to sign in with your phone or email and a password.",
            host.findViewById<TextView>(R.id.mHeadNotificationTv)!!.text.toString())
        host.findViewById<View>(R.id.mHeadNotificationCloseIv)!!.performClick()
        var notice: HeadNotificationResponse? = null
        AccountSteps.idleUntil("the notice closed on the server") {
            runBlocking { UserController.loadHeadNotificationStatus { notice = it as HeadNotificationResponse } }
            notice?.exist == false
        }
        // The page listens on the one EventBus: closed here, it takes no later test's events.
        AccountSteps.signedOut()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun theDiscoverPageBannersOpenTheirReads() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000707")
        val host = AccountSteps.open(Host::class.java)
        host.supportFragmentManager.beginTransaction().add(CONTAINER, DiscoverMainFragment()).commitNow()

        // The stand-in's banners are its blogs, first to last.
        val banner = host.findViewById<BGABanner>(R.id.mContentBanner)!!
        AccountSteps.idleUntil("the banners") { banner.visibility == View.VISIBLE && banner.itemCount == 2 }
        // The page's bar, search, shortcuts, tabs and the tab's page lie on a phone's screen.
        for (id in listOf(R.id.mMenuIv, R.id.mMoreBtn, R.id.mSearchLayout, R.id.mFastEntryRv, R.id.mMagicIndicator, R.id.mSortBtn, R.id.mViewPager)) {
            AccountSteps.assertOnScreen(host.findViewById(id)!!)
        }
        banner.getItemView<View>(0)!!.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(NewsReadActivity::class.java.name, started.component!!.className)
        assertEquals("b1", started.getStringExtra("READ_ID"))
        AccountSteps.signedOut()
    }

    private companion object {
        const val CONTAINER = 0x7f0f0701
    }
}
