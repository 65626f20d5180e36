/*
 * Opens another user's page the way other screens do, through UserActivity.Starter from a bare
 * Activity, and checks following, the header layout and the read tab. The tests switch between two
 * phone accounts, so setup and teardown sign out, and the local signIn refetches the record before
 * reading the id. The follow test also checks that text fits: tab titles are measured against
 * their widths and the header rows must stay on one line. Those results depend on the fixed screen
 * size and native graphics set on that test.
 */
package com.mobile.shannon.pax.user.userpage

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import com.mobile.shannon.pax.widget.ScaleTransitionPagerTitleView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 8.13: another user's page, opened as a thought or a fan list opens it; following them. */
@RunWith(RobolectricTestRunner::class)
class UserActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    /** Signs in and fetches the user's record, as the main screen does after sign-in. */
    private fun signIn(phone: String): Long {
        AccountSteps.signInByPhone(phone)
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        return UserController.getUserId()
    }

    /**
     * Walks the view tree depth first and collects every ScaleTransitionPagerTitleView in child
     * order; any other leaf adds nothing.
     */
    private fun titles(view: View): List<TextView> = when (view) {
        is ScaleTransitionPagerTitleView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { titles(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's width, which the tabs share
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the header's words are measured as drawn
    fun followingAUserMakesMeTheirFan() {
        val author = signIn("13800001301")
        // This signIn does not sign out, so the switch to the second account needs it here.
        AccountSteps.signedOut()
        val me = signIn("13800001302")

        val app = RuntimeEnvironment.getApplication()
        // A plain Activity acts as the caller, so the intent that Starter.start launches is
        // recorded on it for the next line to take.
        val from = AccountSteps.open(Activity::class.java)
        UserActivity.Starter.start(from, author)
        val activity = AccountSteps.open(UserActivity::class.java, shadowOf(from).nextStartedActivity)
        val name = activity.findViewById<TextView>(R.id.mUserNameTv)!!
        // The profile loads asynchronously; the name "user" followed by the author's id shows that
        // it has arrived.
        AccountSteps.idleUntil("the author's profile") { name.text.toString() == "user$author" }
        assertEquals(app.getString(R.string.subscribe), activity.findViewById<TextView>(R.id.mSubscribeTv)!!.text.toString())
        // The tabs show their whole titles.
        AccountSteps.assertOnScreen(activity.findViewById(R.id.mMagicIndicator)!!)
        for (tab in titles(activity.findViewById(R.id.mMagicIndicator)!!)) {
            // A title fits if its measured width is within the view's width minus padding; the
            // title text is the failure message, so a failure names the tab.
            assertTrue(tab.text.toString(), tab.paint.measureText(tab.text.toString()) <= tab.width - tab.totalPaddingLeft - tab.totalPaddingRight)
        }

        activity.findViewById<View>(R.id.mSubscribeBtn)!!.performClick()
        AccountSteps.idleUntil("the button to show the follow") {
            activity.findViewById<TextView>(R.id.mSubscribeTv)!!.text.toString() == app.getString(R.string.subscribed)
        }
        // The header keeps the name and the counts with their words whole, each on one line.
        val counts = listOf(R.id.mSubscribesLayout, R.id.mFansLayout).map { activity.findViewById<ViewGroup>(it)!! }
        for (text in listOf(name) + counts.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } }) {
            // Each text must have a width, one line, and no ellipsized characters on that line.
            assertTrue(text.text.toString(), text.width > 0 && text.lineCount == 1 && text.layout.getEllipsisCount(0) == 0)
        }
        var fans: List<SimpleUserItem>? = null
        // Checks the server side: the author's fans, fetched with arguments 0 and 20, are only the
        // signed-in user.
        runBlocking { UserController.getFans(author, 0, 20) { fans = it } }
        assertEquals(listOf(me), fans?.map { it.uid })

        // My own page lists the author among the users I follow.
        UserActivity.Starter.start(from, me)
        val mine = AccountSteps.open(UserActivity::class.java, shadowOf(from).nextStartedActivity)
        // A non-null userInfo marks the profile as loaded before its count row is clicked.
        AccountSteps.idleUntil("my profile") { mine.userInfo != null }
        mine.findViewById<View>(R.id.mSubscribesLayout)!!.performClick()
        val lists = AccountSteps.open(FansAndSubscribesActivity::class.java, shadowOf(mine).nextStartedActivity)
        // The screen holds more than one such fragment; this picks the one whose type is
        // "subscribes".
        val following = lists.supportFragmentManager.fragments.filterIsInstance<FansOrSubscribesFragment>().first { it.type == "subscribes" }
        AccountSteps.idleUntil("the users I follow") { following.adapter?.data?.map { it.uid } == listOf(author) }
        AccountSteps.assertOnScreen(following.requireView().findViewById(R.id.mContentList)!!)
    }

    /** Another user's page lists what that user read lately, not what the viewer read. */
    @Test
    fun aUserPageListsThatUsersReads() {
        val reader = signIn("13800001381")
        // Each user reads a different item, so a page showing the viewer's reads would list "p1"
        // instead of "b1".
        runBlocking { ReadController.read("blog", "b1") }
        AccountSteps.signedOut()
        signIn("13800001382")
        runBlocking { ReadController.read("poem", "p1") }

        val from = AccountSteps.open(Activity::class.java)
        UserActivity.Starter.start(from, reader)
        val activity = AccountSteps.open(UserActivity::class.java, shadowOf(from).nextStartedActivity)
        // The read tab's fragment is added later than the page, so the test waits for it before
        // calling single().
        AccountSteps.idleUntil("the reader's read tab") { activity.supportFragmentManager.fragments.any { it is UserReadHistoryFragment } }
        val reads = activity.supportFragmentManager.fragments.filterIsInstance<UserReadHistoryFragment>().single()
        AccountSteps.idleUntil("the reader's reads") { reads.adapter != null }
        assertEquals(listOf("b1"), reads.adapter!!.data.map { it.metadata!!.id() })
    }
}
