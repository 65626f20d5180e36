package com.mobile.shannon.pax.user.notification

import android.view.View
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.web.PaxBizWebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Job 8.12: the notification centre lists the system notices, marks them all read and opens a notice by its link. */
@RunWith(RobolectricTestRunner::class)
class SystemNotificationActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    private fun unreadOnServer(): Boolean {
        var unread = false
        runBlocking { UserController.checkNewNotification { unread = it.exist } }
        return unread
    }

    @Test
    fun noticesAreListedAndAllMarkedRead() {
        AccountSteps.signInByPhone("13800001201")
        // Feedback is answered with a system notice that it was received.
        runBlocking { UserController.feedback("Fonts", "The font list is empty.", emptyList()) }
        assertTrue(unreadOnServer())

        val activity = AccountSteps.open(SystemNotificationActivity::class.java)
        AccountSteps.idleUntil("the notice list") { activity.listAdapter?.data?.size == 1 }
        assertEquals("Feedback received", activity.listAdapter!!.data[0].title)
        assertFalse(activity.listAdapter!!.data[0].read)

        activity.findViewById<View>(R.id.mReadAllBtn)!!.performClick()
        assertTrue(activity.listAdapter!!.data[0].read)
        AccountSteps.idleUntil("all notices read on the server") { !unreadOnServer() }

        // The notice opens by its link: the feedback's thread, in the web screen.
        activity.listAdapter!!.onItemClickListener!!.invoke(0)
        val thread = shadowOf(activity).nextStartedActivity
        assertEquals(PaxBizWebViewActivity::class.java.name, thread.component!!.className)
        assertTrue(URL(thread.getStringExtra("WEB_VIEW_URL")).readText().contains("The font list is empty."))
    }
}
