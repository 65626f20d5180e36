/*
 * Tests the thought detail screen. A thought is made through ReadController as one account, and
 * openThought starts ReadMarkDetailActivity from a plain caller's intent and waits for its
 * adapter. A public thought opened by another account takes a reply, which must show in the
 * adapter and in a laid-out row, and a like, which the server must record with a reply count of 1.
 * A private thought must open no input dialog and keep its like label. In the dark theme, the
 * reply box and the source card's texts must read against their grounds.
 */
package com.mobile.shannon.pax.read.readmark

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.user.UserTestSteps
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Job 4.9: another reader opens a public thought, replies to it (the reply's row shows in the thread) and likes it. */
@RunWith(RobolectricTestRunner::class)
class ReadMarkDetailActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    /**
     * Each call builds a fresh caller, so the intent read by nextStartedActivity is the one just
     * started for this mark.
     */
    private fun openThought(markId: Int): ReadMarkDetailActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReadMarkDetailActivity.start(caller, markId, null)
        val activity = AccountSteps.open(ReadMarkDetailActivity::class.java, shadowOf(caller).nextStartedActivity)
        AccountSteps.idleUntil("the thought") { activity.adapter != null }
        return activity
    }

    /** Writes a public thought on a blog, as the signed-in user, and gives its id. */
    private fun aPublicThought(): Int {
        var markId = 0
        runBlocking {
            // The true argument makes this thought public; the private-thought test passes false
            // in the same place. markId is read from the callback, so it stays 0 if creation never
            // reports back.
            ReadController.createReadMark("b1", "blog", "Walking is thinking.", "A short walk before breakfast", 2, 0, 29, true,
                "Why Morning Walks Help Writers", "thought") { markId = it.markId }
        }
        return markId
    }

    @Test
    fun aPublicThoughtIsOpenedRepliedToAndLiked() {
        AccountSteps.signInByPhone("13900000049")
        val markId = aPublicThought()
        // Signing out and in with a second phone number makes the reader a different account from
        // the thought's owner.
        AccountSteps.signedOut()
        val reader = AccountSteps.signInByPhone("13900000149")

        val activity = openThought(markId)
        assertEquals("Walking is thinking.", activity.detail!!.mark_content)

        activity.findViewById<View>(R.id.mCommentTv)!!.performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.mInputEt)!!.setText("So true, I walk to think.")
        input.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        AccountSteps.idleUntil("the reply in the thread") {
            activity.adapter!!.data.any { (it.value as? ReadMarkReply)?.content == "So true, I walk to think." }
        }
        val rows = activity.findViewById<RecyclerView>(R.id.mList)!!
        // Measure and layout run inside the wait so each retry lays the list out again after new
        // rows arrive; without a layout the list has no children to scan.
        AccountSteps.idleUntil("the reply's row") {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 4000)
            (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.mCommentTv)?.text?.toString() == "So true, I walk to think." }
        }

        activity.findViewById<View>(R.id.mLikeLayout)!!.performClick()
        // The count is checked on the screen at once, before the wait below confirms that the
        // server recorded the like.
        assertEquals("1", activity.findViewById<TextView>(R.id.mLikeTv)!!.text.toString())
        AccountSteps.idleUntil("the like on the server") {
            ReadingLogin.get(reader.token, "readmark/readmarkInfo?mark_id=$markId").contains("\"like_count\":1,\"is_like\":true")
        }
        val thread = ReadingLogin.get(reader.token, "readmark/readmarkInfo?mark_id=$markId")
        assertTrue(thread, thread.contains("\"reply_count\":1") && thread.contains("So true, I walk to think."))
    }

    /** A private thought has no thread: reply and like are refused on the screen and nothing reaches the server. */
    @Test
    fun aPrivateThoughtTakesNoReplyOrLike() {
        val owner = AccountSteps.signInByPhone("13900000249")
        var markId = 0
        runBlocking {
            ReadController.createReadMark("b1", "blog", "Just for me.", "A short walk", 2, 0, 12, false,
                "Why Morning Walks Help Writers", "thought") { markId = it.markId }
        }
        val activity = openThought(markId)
        // May be null if no dialog has been shown yet; the identity check below still holds as
        // long as the click opens no new dialog.
        val before = ShadowDialog.getLatestDialog()

        activity.findViewById<View>(R.id.mCommentTv)!!.performClick()
        assertTrue(ShadowDialog.getLatestDialog() === before)
        activity.findViewById<View>(R.id.mLikeLayout)!!.performClick()
        assertEquals(activity.getString(R.string.like), activity.findViewById<TextView>(R.id.mLikeTv)!!.text.toString())
        val thought = ReadingLogin.get(owner.token, "readmark/readmarkInfo?mark_id=$markId")
        // The server must still show comment_id 0 and zero like and reply counts, so neither
        // refused action was sent.
        assertTrue(thought, thought.contains("\"comment_id\":0,") && thought.contains("\"like_count\":0,\"is_like\":false,\"reply_count\":0"))
    }

    /** In the dark theme chosen in the settings, the reply box and the card of the thought's source read on their grounds. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the grounds are read from what they draw
    fun theReplyBoxAndTheSourceReadInTheDarkTheme() {
        AccountSteps.signInByPhone("13900000349")
        val markId = aPublicThought()
        // inTheDarkTheme runs the block with the dark theme chosen, so the activity must be opened
        // inside it to take that theme.
        UserTestSteps.inTheDarkTheme {
            val activity = openThought(markId)
            val box = activity.findViewById<TextView>(R.id.mCommentTv)!!
            AccountSteps.assertOnScreen(box)
            UserTestSteps.assertReadsOnItsField(box)
            // The source card shows only once the thought's source has loaded, so it is awaited
            // before its texts are checked against the card as their background.
            AccountSteps.idleUntil("the source") { activity.findViewById<View>(R.id.mSourceContainer)?.isShown == true }
            val source = activity.findViewById<View>(R.id.mSourceContainer)!!
            for (id in listOf(R.id.mSourceTv, R.id.mSourceTitleTv, R.id.mSourceAuthorTv)) {
                UserTestSteps.assertReadsOnItsField(source.findViewById(id)!!, source)
            }
        }
    }
}
