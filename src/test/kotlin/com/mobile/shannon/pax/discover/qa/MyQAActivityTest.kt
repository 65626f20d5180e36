package com.mobile.shannon.pax.discover.qa

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.discover.DiscoverSteps
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.comment.CommentDetailActivity
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.user.notification.InteractionNotificationActivity
import com.mobile.shannon.pax.user.notification.SystemNotificationActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Job 7.8 as the My tab opens it: the pager of My Q&A's tabs lies on the screen; its add button
 * opens the question page; the question sent there, with its question mark added, comes back from
 * the server on the "my questions" tab, as a row of the list. A long press on the row offers delete;
 * a tap opens the question (as discover's Q&A tab does, whose header opens nothing), and deleted
 * there it leaves both lists with a toast. Delete from the long press keeps the question on Cancel
 * and deletes it on Confirm.
 */
@RunWith(RobolectricTestRunner::class)
class MyQAActivityTest {

    @Test
    fun aQuestionAskedFromMyQAIsListedThere() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000718")
        val app = RuntimeEnvironment.getApplication()
        val myQA = AccountSteps.open(MyQAActivity::class.java, Intent(app, MyQAActivity::class.java))
        AccountSteps.assertOnScreen(myQA.findViewById<View>(R.id.mViewPager)!!)
        val questions = myQA.supportFragmentManager.fragments.filterIsInstance<QAFragment>().single { it.queryType == "my_question" }
        fun listed() = (questions.requireView().findViewById<RecyclerView>(R.id.mContentList)!!.adapter as? QAListAdapter)?.data
        AccountSteps.idleUntil("my questions to load") { listed() != null }
        assertEquals(0, listed()!!.size)

        myQA.findViewById<android.view.View>(R.id.mAddBtn)!!.performClick()
        val ask = AccountSteps.open(AskQuestionActivity::class.java, shadowOf(myQA).nextStartedActivity)
        ask.findViewById<EditText>(R.id.mContentEt)!!.setText("How do I ask about the rain politely")
        ask.findViewById<android.view.View>(R.id.mSendBtn)!!.performClick()
        AccountSteps.idleUntil("the question to be sent") { ask.isFinishing }
        assertEquals(app.getString(R.string.ask_question_success_hint), ShadowToast.getTextOfLatestToast())

        AccountSteps.idleUntil("the new question on my questions") { listed()!!.size == 1 }
        assertEquals("How do I ask about the rain politely?", listed()!![0].markContent())
        val rows = questions.requireView().findViewById<RecyclerView>(R.id.mContentList)!!
        AccountSteps.idleUntil("the question's row") {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 4000)
            (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.mCommentTv)?.text?.toString() == "How do I ask about the rain politely?" }
        }
        val markId = listed()!![0].readMarkId()

        // A long press on the row offers delete, which asks to confirm; Cancel keeps the question,
        // which the Q&A tab then lists.
        DiscoverSteps.row(rows, 0).performLongClick()
        UserTestSteps.chooseOption(0)
        assertTrue(ShadowDialog.getLatestDialog() is MaterialDialog)
        UserTestSteps.cancel()

        // Discover's Q&A tab: its header row opens nothing, the question's row opens the question.
        val tab = DiscoverQAFragment()
        myQA.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val tabRows = tab.requireView().findViewById<RecyclerView>(R.id.mContentList)!!
        AccountSteps.idleUntil("the Q&A tab") { (tabRows.adapter as? QAListAdapter)?.data?.any { it.readMarkId() == markId } == true }
        DiscoverSteps.row(tabRows, 0).performClick()
        assertNull(shadowOf(myQA).nextStartedActivity)
        DiscoverSteps.row(tabRows, (tabRows.adapter as QAListAdapter).data.indexOfFirst { it.readMarkId() == markId }).performClick()
        assertEquals(markId, shadowOf(myQA).nextStartedActivity.getIntExtra("read_mark_id", -1))

        // A tap on the row opens the question; deleted there, it closes with a toast and leaves the lists.
        DiscoverSteps.row(rows, 0).performClick()
        val detail = AccountSteps.open(ReadMarkDetailActivity::class.java, shadowOf(myQA).nextStartedActivity)
        AccountSteps.idleUntil("the question's detail") { detail.detail?.id == markId }
        detail.findViewById<View>(R.id.mMoreBtn)!!.performClick()
        UserTestSteps.chooseOption(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTypeList)!!.adapter!!.itemCount - 1)
        UserTestSteps.confirm()
        AccountSteps.idleUntil("the question deleted") { detail.isFinishing && listed()!!.isEmpty() }
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast())
        assertTrue((tabRows.adapter as QAListAdapter).data.none { it.readMarkId() == markId })

        // A question asked again and deleted from its row's long press, confirmed, leaves the list.
        myQA.findViewById<View>(R.id.mAddBtn)!!.performClick()
        val again = AccountSteps.open(AskQuestionActivity::class.java, shadowOf(myQA).nextStartedActivity)
        again.findViewById<EditText>(R.id.mContentEt)!!.setText("Is the rain over")
        again.findViewById<View>(R.id.mSendBtn)!!.performClick()
        AccountSteps.idleUntil("the second question on my questions") { listed()!!.size == 1 }
        DiscoverSteps.row(rows, 0).performLongClick()
        UserTestSteps.chooseOption(0)
        UserTestSteps.confirm()
        AccountSteps.idleUntil("the second question deleted") { listed()!!.isEmpty() }
    }

    /** Recreated, as after a rotation, the tabs that the pager restores keep their types and load. */
    @Test
    fun recreatedTabsKeepTheirTypes() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800007821")
        val controller = Robolectric.buildActivity(MyQAActivity::class.java).setup().recreate()
        val tabs = controller.get().supportFragmentManager.fragments.filterIsInstance<QAFragment>()
        assertEquals(listOf("my_question", "my_answer"), tabs.map { it.queryType })
        AccountSteps.idleUntil("my questions to load") { tabs[0].requireView().findViewById<RecyclerView>(R.id.mContentList)!!.adapter is QAListAdapter }
        controller.pause().stop().destroy()
    }

    /** "My answers" lists the answers the user wrote to another's question; a row opens the question, and a long press deletes the answer. */
    @Test
    fun myAnswersListsTheAnswersIWrote() {
        val question = answeredQuestion("13800007801", "Which word fits a light rain?", "13800007802", "Drizzle")

        val myQA = AccountSteps.open(MyQAActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MyQAActivity::class.java))
        val answers = myQA.supportFragmentManager.fragments.filterIsInstance<QAFragment>().single { it.queryType == "my_answer" }
        val rows = answers.requireView().findViewById<RecyclerView>(R.id.mContentList)!!
        AccountSteps.idleUntil("my answers to load") { (rows.adapter as? QAListAdapter)?.data?.isNotEmpty() == true }
        assertEquals(listOf("Drizzle"), (rows.adapter as QAListAdapter).data.map { it.markContent() })
        DiscoverSteps.row(rows, 0).performClick()
        assertEquals(question, shadowOf(myQA).nextStartedActivity.getIntExtra("read_mark_id", -1))

        // Deleted from its long press and confirmed, the answer leaves the list.
        DiscoverSteps.row(rows, 0).performLongClick()
        UserTestSteps.chooseOption(0)
        UserTestSteps.confirm()
        AccountSteps.idleUntil("the answer deleted") { (rows.adapter as QAListAdapter).data.isEmpty() }
    }

    /**
     * An answer liked and replied to on its question's page, by the one who asked: no error toast,
     * the like and the reply are stored, and the answer's writer finds both notices, the like's
     * opening the answer's thread.
     */
    @Test
    fun anAnswerLikedOnTheQuestionsPageTellsItsWriter() {
        val question = answeredQuestion("13800007811", "Which word fits a soft wind?", "13800007812", "Breeze")
        AccountSteps.signedOut()
        val asker = AccountSteps.signInByPhone("13800007811")

        val app = RuntimeEnvironment.getApplication()
        val page = AccountSteps.open(ReadMarkDetailActivity::class.java, Intent(app, ReadMarkDetailActivity::class.java).putExtra("read_mark_id", question))
        val rows = page.findViewById<RecyclerView>(R.id.mList)!!
        fun answer(content: String) = page.adapter!!.data.indexOfFirst { (it.value as? ReadMarkReply)?.content?.startsWith(content) == true }
        AccountSteps.idleUntil("the answer") { page.adapter != null && answer("Breeze") > 0 }
        val toasts = ShadowToast.shownToastCount()
        DiscoverSteps.row(rows, answer("Breeze")).findViewById<View>(R.id.mLikeIv)!!.performClick()
        AccountSteps.idleUntil("the like on the server") {
            ReadingLogin.get(asker.token, "readmark/readmarkInfo?mark_id=$question").contains("\"like_count\":1,\"is_like\":true")
        }
        AccountSteps.requestsEnded()
        assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount())
        DiscoverSteps.row(rows, answer("Breeze")).findViewById<View>(R.id.mReplyTv)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.mInputEt)!!.setText("Or a zephyr")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        AccountSteps.idleUntil("the reply on the page") { answer("Or a zephyr") > 0 }

        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800007812")
        val centre = AccountSteps.open(SystemNotificationActivity::class.java)
        for ((layout, text, shown) in listOf(Triple(R.id.mNewCommentsLayout, R.id.mCommentTv, "Or a zephyr"), Triple(R.id.mNewLikesLayout, R.id.mSourceTv, "Breeze"))) {
            centre.findViewById<View>(layout)!!.performClick()
            val notices = AccountSteps.open(InteractionNotificationActivity::class.java, shadowOf(centre).nextStartedActivity)
            AccountSteps.idleUntil("the notice") { notices.listAdapter?.data?.size == 1 }
            val notice = DiscoverSteps.row(notices, 0)
            assertEquals(shown, notice.findViewById<TextView>(text)!!.text.toString())
            notice.findViewById<View>(R.id.mNotificationItem)!!.performClick()
            AccountSteps.idleUntil("the answer's thread") { shadowOf(notices).nextStartedActivity?.component?.className == CommentDetailActivity::class.java.name }
        }
    }

    /** One account asks the question, another answers it and stays signed in; gives the question's id. */
    private fun answeredQuestion(asker: String, text: String, writer: String, answer: String): Int {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone(asker)
        var question = 0
        var thread = 0
        runBlocking {
            ReadController.createReadMark(null, null, text, null, null, null, null, isOpen = true, markType = "question") { question = it.markId }
            ReadController.queryReadMarkDetail(question) { thread = it.comment_id }
        }
        AccountSteps.signedOut()
        AccountSteps.signInByPhone(writer)
        runBlocking { CommentController.createReply(thread, answer, null) }
        return question
    }
}
