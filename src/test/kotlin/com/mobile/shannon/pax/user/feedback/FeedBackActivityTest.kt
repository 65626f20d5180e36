/*
 * Drives the feedback screens under Robolectric against the server the account steps sign into.
 * Each test signs in its own phone account, works the real activities by clicking their views, and
 * waits with idleUntil for the asynchronous sends. It then reads the outcome back from the server
 * through UserController. One activity leads to the next by opening the intent the previous one
 * started, taken from its shadow.
 */
package com.mobile.shannon.pax.user.feedback

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.FeedbackHistory
import com.mobile.shannon.pax.user.setting.SettingActivity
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

/** Job 8.15: send feedback from the settings screen, then follow it up in its thread; report an error in a book. */
@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {

    /**
     * Signing out both before and after every test keeps one test's session from reaching the
     * next.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    /**
     * Blocks on the callback-style fetchFeedbackHistory and returns the list its callback set; if
     * the callback never runs, the result stays the empty list it started as.
     */
    private fun serverTickets(): List<FeedbackHistory> {
        var tickets: List<FeedbackHistory> = emptyList()
        runBlocking { UserController.fetchFeedbackHistory { tickets = it } }
        return tickets
    }

    @Test
    fun feedbackSentFromSettingsOpensATicket() {
        // Each test signs in with its own number, so the history read at the end can be expected
        // to hold exactly this test's tickets.
        AccountSteps.signInByPhone("13800001501")
        val setting = AccountSteps.open(SettingActivity::class.java)
        setting.findViewById<View>(R.id.mFeedBackBtn)!!.performClick()
        // Under Robolectric the click in settings only records the intent it started; opening that
        // intent is what brings up the feedback form.
        val activity = AccountSteps.open(FeedBackActivity::class.java, shadowOf(setting).nextStartedActivity)
        activity.findViewById<EditText>(R.id.mFeedBackTitleEt)!!.setText("Export fails")
        activity.findViewById<EditText>(R.id.mFeedBackContentEt)!!.setText("The PDF export stops at 50%.")
        activity.findViewById<View>(R.id.mSendBtn)!!.performClick()
        // Sending is asynchronous, and the form closing marks its end, so the server is read only
        // after isFinishing turns true.
        AccountSteps.idleUntil("the form to close") { activity.isFinishing }
        assertEquals(listOf("Export fails"), serverTickets().map { it.title })
    }

    @Test
    fun anErrorReportedInABookOpensATicket() {
        AccountSteps.signInByPhone("13800001503")
        val app = RuntimeEnvironment.getApplication()
        // The extras the reader's catalogue hands the report screen.
        val intent = Intent(app, ReportErrorActivity::class.java).putExtra("read_id", "bk1").putExtra("read_type", "book")
            .putExtra("read_title", "The Lighthouse Keeper").putExtra("extra_info", "当前阅读位置：第 2 Part附近")
        val activity = AccountSteps.open(ReportErrorActivity::class.java, intent)
        val tags = activity.findViewById<ViewGroup>(R.id.mTagList)!!
        // Clicking the first tag selects it; single() below fails if the click selected no tag or
        // more than one.
        tags.getChildAt(0).performClick()
        val picked = activity.mAdapter.selectedTags.single()
        // The chosen tag shows on the screen with the chosen background.
        val chosen = tags.getChildAt(0).findViewById<View>(R.id.mTagLayout)!!
        AccountSteps.assertOnScreen(chosen)
        // Drawables loaded separately are distinct objects, so the background is matched by
        // constantState, which is shared by drawables from the same resource.
        assertEquals(ContextCompat.getDrawable(app, R.drawable.shape_pink_border_half_pink_bg)!!.constantState, chosen.background.constantState)
        val content = activity.findViewById<EditText>(R.id.mFeedBackContentEt)!!
        assertEquals(app.getString(R.string.fill_error_desc), content.hint.toString())
        content.setText("A word is misspelt in part 2.")
        activity.findViewById<View>(R.id.mSendBtn)!!.performClick()
        AccountSteps.idleUntil("the report to close") { activity.isFinishing }
        val ticket = serverTickets().single().title
        // The ticket title is built by the screen, so only its parts are checked: the book's id
        // from the extras and the picked tag in brackets.
        assertTrue(ticket, ticket.contains("ID：bk1") && ticket.contains("[$picked]"))
    }

    @Test
    fun replyInTheThreadIsAddedToIt() {
        AccountSteps.signInByPhone("13800001502")
        // The thread is created directly through the controller, so only the reply goes through
        // the screens.
        runBlocking { UserController.feedback("Sync", "Documents do not sync.", emptyList()) }
        val history = AccountSteps.open(FeedBackHistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.mContentList)!!
        // The click below needs a bound row view, so this waits for both the adapter's one entry
        // and a view holder at position 0.
        AccountSteps.idleUntil("the thread in the history") {
            (list.adapter as? FeedBackHistoryAdapter)?.data?.size == 1 && list.findViewHolderForAdapterPosition(0) != null
        }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = AccountSteps.open(FeedBackDetailActivity::class.java, shadowOf(history).nextStartedActivity)
        val messages = detail.findViewById<RecyclerView>(R.id.mContentList)!!
        AccountSteps.idleUntil("the thread's message") { (messages.adapter as? FeedBackDetailAdapter)?.data?.size == 1 }
        val reply = detail.findViewById<EditText>(R.id.mContentEt)!!
        val send = detail.findViewById<View>(R.id.mSendBtn)!!
        AccountSteps.assertOnScreen(reply)
        AccountSteps.assertOnScreen(send)
        reply.setText("It happens on every device.")
        send.performClick()
        // The screen's own list growing to two shows the reply was added locally; the server
        // thread fetched after this confirms it was stored, in order after the original message.
        AccountSteps.idleUntil("the reply in the thread") { (messages.adapter as FeedBackDetailAdapter).data.size == 2 }
        var thread: List<String?> = emptyList()
        runBlocking { UserController.fetchFeedbackDetail(serverTickets()[0].id) { thread = it.data.map { m -> m.content } } }
        assertEquals(listOf("Documents do not sync.", "It happens on every device."), thread)
    }
}
