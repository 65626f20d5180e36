/*
 * Exercises the blog reader's comments tab and the comment thread screens against the server. The
 * first test posts a comment through the input dialog, replies and likes from its row, then opens
 * the thread sheet, adds a second reply and deletes the first. Each step is checked in the
 * in-memory comment entity and in the server's comment list. The second test seeds a comment and a
 * reply from two accounts through the controllers, then returns as the commenter, follows the
 * reply's notice into the thread and deletes the comment there. The write helper fills whichever
 * dialog was shown last.
 */
package com.mobile.shannon.pax.read.comment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverSteps
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.user.notification.InteractionNotificationActivity
import com.mobile.shannon.pax.user.notification.SystemNotificationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 4.10 in the reader's comments tab: a comment on the blog, a reply in its thread and a like; the reply deleted; a thread opened by its notice, its comment deleted. */
@RunWith(RobolectricTestRunner::class)
class ReadCommentFragmentTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    /**
     * Signing out after each test as well as before keeps one test's session from reaching the
     * next.
     */
    @After
    fun tearDown() = AccountSteps.signedOut()

    /**
     * Assumes the input dialog is the most recently shown dialog, so the click that opens it must
     * come just before; otherwise the text goes into an older dialog.
     */
    private fun write(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.mInputEt)!!.setText(text)
        dialog.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
    }

    @Test
    fun aCommentIsPostedRepliedToAndLiked() {
        val session = AccountSteps.signInByPhone("13900000410")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsReadActivity.start(caller, PaxFileType.BLOG, "b1", "Why Morning Walks Help Writers")
        val activity = AccountSteps.open(NewsReadActivity::class.java, shadowOf(caller).nextStartedActivity)
        val comments = activity.commentFragment
        AccountSteps.idleUntil("the comments") { comments.adapter != null }

        comments.requireView().findViewById<View>(R.id.mAddCommentTv)!!.performClick()
        write("Walking before breakfast works for me.")
        AccountSteps.idleUntil("the comment in the list") {
            comments.adapter!!.data.any { it.content == "Walking before breakfast works for me." }
        }
        // The same entity object is kept, and replyCount and likeCount are later read from it, so
        // these waits rely on the adapter updating that object in place.
        val comment = comments.adapter!!.data.first { it.content == "Walking before breakfast works for me." }

        val list = comments.requireView().findViewById<RecyclerView>(R.id.mContentList)!!
        // Measuring and laying out at a fixed 1080 by 3000 size gives the list child views;
        // findViewHolderForAdapterPosition returns null for a row never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        val row = list.findViewHolderForAdapterPosition(comments.adapter!!.data.indexOf(comment))!!.itemView
        row.findViewById<View>(R.id.mReplyTv)!!.performClick()
        write("Me too, with a notebook.")
        AccountSteps.idleUntil("the reply count") { comment.replyCount == 1 }

        row.findViewById<View>(R.id.mLikeIv)!!.performClick()
        AccountSteps.idleUntil("the like on the server") {
            // The match needs like_count and is_like side by side in the JSON, in that order, so
            // both fields and their order are part of what this wait checks.
            ReadingLogin.get(session.token, "comment/list?start=0&limit=20&comment_id=${comment.id}").contains("\"like_count\":1,\"is_like\":true")
        }
        val thread = ReadingLogin.get(session.token, "comment/list?start=0&limit=20&comment_id=${comment.id}")
        assertTrue(thread, thread.contains("\"comment_count\":1") && thread.contains("Me too, with a notebook."))
        assertEquals(1, comment.likeCount)

        // The reply button now opens the thread, which lists a reply written there once beside
        // mine; my reply, deleted and confirmed, leaves the thread and the server.
        row.findViewById<View>(R.id.mReplyTv)!!.performClick()
        // The sheet is the latest dialog right after the click; its own reply button and reply
        // list are looked up inside it, not in the fragment.
        val sheet = ShadowDialog.getLatestDialog()
        val replies = sheet.findViewById<RecyclerView>(R.id.mReplyList)!!
        // Reads the adapter on each call, since the thread's list is cleared and filled again
        // after a reply is stored; entries with no content are dropped by mapNotNull.
        val shown = { (replies.adapter as ReadCommentSubListAdapter).data.mapNotNull { (it as CommentReplyEntity).content } }
        AccountSteps.idleUntil("the thread's reply") { shown().size == 1 }
        sheet.findViewById<View>(R.id.mReplyTv)!!.performClick()
        write("And a pencil.")
        AccountSteps.idleUntil("the second reply") { comment.replyCount == 2 }
        // The thread is cleared and asked for again once the reply is stored.
        AccountSteps.idleUntil("the thread again") { shown().size == 2 }
        // Sorted so the check does not depend on the order in which the thread lists the two
        // replies.
        assertEquals(listOf("And a pencil.", "Me too, with a notebook."), shown().sorted())
        // The row is found by the reply's text in the shown list; UserTestSteps.confirm answers
        // the confirmation before the reply count can drop back to 1.
        DiscoverSteps.row(replies, shown().indexOf("Me too, with a notebook.")).findViewById<View>(R.id.mDeleteBtn)!!.performClick()
        UserTestSteps.confirm()
        AccountSteps.idleUntil("the reply deleted") { comment.replyCount == 1 }
        assertEquals(listOf("And a pencil."), shown())
        assertFalse(ReadingLogin.get(session.token, "comment/list?start=0&limit=20&comment_id=${comment.id}").contains("Me too"))
    }

    @Test
    fun myCommentIsDeletedInTheThreadItsReplysNoticeOpens() {
        // Three logins build the scene: the commenter writes, a second account sets its name and
        // replies, and the commenter logs in again to receive the notice.
        ReadingLogin.logIn("thread0410@example.com")
        var commentId = 0
        // runBlocking waits for the controller call; the callback is the only place the new
        // comment's id is captured, so commentId stays 0 if it never runs.
        runBlocking { CommentController.createComment("blog", "b1", "Short walks count too.") { commentId = it.id } }
        ReadingLogin.logIn("reader0410@example.com")
        runBlocking {
            UserController.setUsername("Ann Reader")
            CommentController.createReply(commentId, "Even ten minutes?") {}
        }
        val token = ReadingLogin.logIn("thread0410@example.com")
        runBlocking { UserController.updateCurrentUserInfo(false, null) }

        // The notification centre's Comments row lists the reply's notice; its row opens the thread.
        val centre = AccountSteps.open(SystemNotificationActivity::class.java)
        centre.findViewById<View>(R.id.mNewCommentsLayout)!!.performClick()
        val notices = AccountSteps.open(InteractionNotificationActivity::class.java, shadowOf(centre).nextStartedActivity)
        AccountSteps.idleUntil("the reply's notice") { notices.listAdapter?.data?.size == 1 }
        val row = DiscoverSteps.row(notices, 0)
        assertEquals("Ann Reader", row.findViewById<TextView>(R.id.mUserNameTv)!!.text.toString())
        assertEquals("Even ten minutes?", row.findViewById<TextView>(R.id.mCommentTv)!!.text.toString())
        row.findViewById<View>(R.id.mNotificationItem)!!.performClick()
        var started: Intent? = null
        // The click does not start the thread at once, so the started intent is polled for and
        // kept when it appears; Robolectric's nextStartedActivity takes the intent off the queue,
        // hence the capture.
        AccountSteps.idleUntil("the thread") { shadowOf(notices).nextStartedActivity?.also { started = it } != null }
        val thread = AccountSteps.open(CommentDetailActivity::class.java, started!!)
        val list = thread.findViewById<RecyclerView>(R.id.mList)!!
        AccountSteps.idleUntil("the source card") { DiscoverSteps.row(list, 0).findViewById<TextView>(R.id.mOriginContentTitleTv)!!.text.isNotEmpty() }
        // The replies come later and bind the card again: its Delete waits for the source once more.
        AccountSteps.requestsEnded()

        DiscoverSteps.row(list, 0).findViewById<View>(R.id.mLzDeleteBtn)!!.performClick()
        UserTestSteps.confirm()
        // Deleting the main comment closes the thread screen, and the server's blog comment list
        // must then lack its text.
        AccountSteps.idleUntil("the thread closed") { thread.isFinishing }
        assertFalse(ReadingLogin.get(token, "comment/list?start=0&limit=20&discover_type=blog&discover_id=b1").contains("Short walks"))
    }
}
