package com.mobile.shannon.pax.user.notification

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.UserTestSteps
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 8.12: the notification centre lists the system notices and marks them all read. */
@RunWith(RobolectricTestRunner::class)
class SystemNotificationActivityTest {

    private fun unreadOnServer(): Boolean {
        var unread = false
        runBlocking { UserController.checkNewNotification { unread = it.exist } }
        return unread
    }

    @Test
    fun noticesAreListedAndAllMarkedRead() {
        UserTestSteps.signIn("notices@example.com")
        // Feedback is answered with a system notice that it was received.
        runBlocking { UserController.feedback("Fonts", "The font list is empty.", emptyList()) }
        assertTrue(unreadOnServer())

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SystemNotificationActivity::class.java, Intent(app, SystemNotificationActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!
        UserTestSteps.waitFor { activity.listAdapter?.data?.size == 1 }
        assertEquals("Feedback received", activity.listAdapter!!.data[0].title)
        assertFalse(activity.listAdapter!!.data[0].read)

        activity.findViewById<View>(R.id.mReadAllBtn)!!.performClick()
        assertTrue(activity.listAdapter!!.data[0].read)
        UserTestSteps.waitFor { !unreadOnServer() }
        assertEquals(list.adapter, activity.listAdapter)
    }
}
