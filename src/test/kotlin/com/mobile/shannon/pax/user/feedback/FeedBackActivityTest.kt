package com.mobile.shannon.pax.user.feedback

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.FeedbackHistory
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.user.setting.SettingActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 8.15: send feedback from the settings screen, then follow it up in its thread. */
@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun serverTickets(): List<FeedbackHistory> {
        var tickets: List<FeedbackHistory> = emptyList()
        runBlocking { UserController.fetchFeedbackHistory { tickets = it } }
        return tickets
    }

    @Test
    fun feedbackSentFromSettingsOpensATicket() {
        UserTestSteps.signIn("feedback@example.com")
        val setting = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        setting.findViewById<View>(R.id.mFeedBackBtn)!!.performClick()
        val intent = shadowOf(setting).nextStartedActivity
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.mFeedBackTitleEt)!!.setText("Export fails")
        activity.findViewById<EditText>(R.id.mFeedBackContentEt)!!.setText("The PDF export stops at 50%.")
        activity.findViewById<View>(R.id.mSendBtn)!!.performClick()
        UserTestSteps.waitFor { activity.isFinishing }
        assertEquals(listOf("Export fails"), serverTickets().map { it.title })
    }

    @Test
    fun replyInTheThreadIsAddedToIt() {
        UserTestSteps.signIn("thread@example.com")
        runBlocking { UserController.feedback("Sync", "Documents do not sync.", emptyList()) }
        val history = Robolectric.buildActivity(FeedBackHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.mContentList)!!
        UserTestSteps.waitFor { (list.adapter as? FeedBackHistoryAdapter)?.data?.size == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(FeedBackDetailActivity::class.java, shadowOf(history).nextStartedActivity).setup().get()
        val messages = detail.findViewById<RecyclerView>(R.id.mContentList)!!
        UserTestSteps.waitFor { (messages.adapter as? FeedBackDetailAdapter)?.data?.size == 1 }
        detail.findViewById<EditText>(R.id.mContentEt)!!.setText("It happens on every device.")
        detail.findViewById<View>(R.id.mSendBtn)!!.performClick()
        UserTestSteps.waitFor { (messages.adapter as FeedBackDetailAdapter).data.size == 2 }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
