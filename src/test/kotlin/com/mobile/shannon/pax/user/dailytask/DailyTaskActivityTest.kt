/*
 * Checks the daily-task screen after a reading task has been reported for a signed-in email user.
 * The list and the coin count load asynchronously, so the test waits for each before reading the
 * adapter's tasks keyed by id. It then lays out the list, taps Go on the still-open write task and
 * fetches the started web screen's URL to check that page's text. The task screen is expected to
 * finish once Go is tapped.
 */
package com.mobile.shannon.pax.user.dailytask

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.web.PaxBizWebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Job 8.11: a reported reading task shows as done on the daily-task screen, with its coins; another's Go opens its page. */
@RunWith(RobolectricTestRunner::class)
class DailyTaskActivityTest {

    @Test
    fun finishedTaskAndItsCoinsAreShown() {
        UserTestSteps.signIn("tasks@example.com")
        // The report is made before the activity is built, so its first load includes the finished
        // task.
        runBlocking { UserController.reportDailyTask("read") }

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(DailyTaskActivity::class.java, Intent(app, DailyTaskActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!
        UserTestSteps.waitFor { (list.adapter as? DailyTaskListAdapter)?.data?.isNotEmpty() == true }
        // One reported reading task is expected to show 5 coins.
        UserTestSteps.waitFor { activity.findViewById<TextView>(R.id.mCoinNumTv)!!.text.toString() == "5" }
        // associateBy keeps the list's order, so the keys' index matches the adapter position when
        // ids are unique and no header comes first.
        val tasks = (list.adapter as DailyTaskListAdapter).data.associateBy { it.id }
        assertTrue(tasks.getValue("read").isComplete)
        assertFalse(tasks.getValue("write").isComplete)
        assertEquals(1, tasks.getValue("read").completeTimes)

        // An open task's Go opens its route in the web screen, a page of the task as it stands today.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Measure and layout bind the holders first; the Go button sits inside the write task's
        // row.
        list.findViewHolderForAdapterPosition(tasks.keys.indexOf("write"))!!.itemView.findViewById<View>(R.id.mGoBtn)!!.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(PaxBizWebViewActivity::class.java.name, page.component!!.className)
        // The page is fetched over the network, and since write was not done it reads 0 of 1 done
        // today.
        assertTrue(URL(page.getStringExtra("WEB_VIEW_URL")).readText().contains("Done today: 0 of 1"))
        // Tapping Go also finishes the task screen.
        assertTrue(activity.isFinishing)
    }
}
