package com.mobile.shannon.pax.mywork

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.pitaya.appwriter.R
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.controllers.Login
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverSteps
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.home.writer.WriterHomeFragment
import com.mobile.shannon.pax.home.writer.search.WriterHomeSearchActivity
import com.mobile.shannon.pax.write.WritingWebActivity
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.mobile.pitaya.appwriter.AccountSteps
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 2.1, 2.2 and 2.3 from tab 2 of the main screen: a signed-in user's works are listed from the
 * server with the day each was updated, a tap opens the editor, and the search box narrows the
 * list to the typed title; the create menu makes a work collection (a folder) named in its dialog,
 * which opens under its name and goes back to my works with the folder back button.
 */
@RunWith(RobolectricTestRunner::class)
class MyWorkFragmentTest {

    @Test
    fun myWorksListTheServersDocsAndOpenOneInTheEditor() {
        signIn("works@example.com")
        runBlocking {
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Spring notes", "first draft", {})
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Autumn essay", "second draft", {})
        }
        val activity = openMyWorks("Spring notes", "Autumn essay")
        val fragment = activity.myWorkFragment!!
        val adapter = fragment.adapter!!

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val position = titles(adapter).indexOf("Spring notes") + adapter.headerLayoutCount
        // The row shows the day the server last updated the work (its time is in seconds).
        val updated = adapter.data.first { it.metadata?.title() == "Spring notes" }.metadata!!.updateTime()
        val date = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.mSubTitleTv)!!.text
        assertTrue(date.toString(), date.startsWith(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(updated * 1000))))
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WritingWebActivity::class.java.name, started.component!!.className)

        // The title bar's buttons (search, tags, list style, import, new document) lie on the screen.
        AccountSteps.settle(activity)
        for (id in listOf(R.id.mSearchBtn, R.id.mTagBtn, R.id.mListChangeStyleBtn, R.id.mImportMenuBtn, R.id.mStartWritingBtn)) {
            AccountSteps.assertOnScreen(fragment.requireView().findViewById(id)!!)
        }

        // 2.2: the search box keeps only the works whose title has the keyword.
        fragment.requireView().findViewById<View>(R.id.mSearchBtn)!!.performClick()
        val search = fragment.requireView().findViewById<EditText>(R.id.mMyWorksSearchEt)!!
        search.setText("Autumn")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { titles(adapter).takeIf { it == listOf("Autumn essay") } }
    }

    @Test
    fun createAWorkCollectionFromTheCreateMenu() {
        signIn("folders@example.com")
        val activity = openMyWorks()
        val fragment = activity.myWorkFragment!!
        val adapter = fragment.adapter!!
        fragment.requireView().findViewById<View>(R.id.mImportMenuBtn)!!.performClick()
        idle()
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTypeList)!!
        options.measure(0, 0); options.layout(0, 0, 1080, 1920)
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val create = ShadowDialog.getLatestDialog()
        create.findViewById<View>(R.id.mNameTv)!!.performClick()
        idle()
        val name = ShadowDialog.getLatestDialog() as MaterialDialog
        name.getInputField().setText("Essays")
        name.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertEquals("Essays", create.findViewById<TextView>(R.id.mNameTv)!!.text.toString())
        create.findViewById<View>(R.id.mConfirmBtn)!!.performClick()

        waitFor { titles(adapter).takeIf { it == listOf("Essays") } }
        val onServer = runBlocking { PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, null, null, 0, 100, null) }
        assertEquals(listOf("Essays" to "folder"), onServer.map { it.metadata?.title() to it.type })

        // 2.3: the collection opens with its name as the title; the folder back button goes back
        // to my works, titled so again.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView.performClick()
        val title = fragment.requireView().findViewById<TextView>(R.id.mMyWorksTitleTv)!!
        waitFor { title.text.toString().takeIf { it == "Essays" } }
        fragment.requireView().findViewById<View>(R.id.mFolderBackBtn)!!.performClick()
        waitFor { titles(adapter).takeIf { it == listOf("Essays") } }
        assertEquals(activity.getString(R.string.my_works), title.text.toString())
    }

    @Test
    fun theHomeSearchListsTheWorkWithTheKeywordMarkedWithABracketAndInAnyCase() {
        signIn("bracket@example.com")
        runBlocking { PaxDocController.createDoc(PaxFolderType.WORK.id, "(draft) Spring Draft", "the Draft of a letter", {}) }
        val main = openMyWorks("(draft) Spring Draft")
        main.supportFragmentManager.fragments.first { it is WriterHomeFragment }.requireView().findViewById<View>(R.id.mSearchBtn)!!.performClick()
        val activity = AccountSteps.open(WriterHomeSearchActivity::class.java, shadowOf(main).nextStartedActivity)
        // The no-result line of a word with no match goes with the next word's results.
        val noResult = activity.findViewById<View>(R.id.mEmptyHintLayout)!!
        activity.findViewById<EditText>(R.id.mSearchEt)!!.setText("(drafx")
        waitFor { noResult.takeIf { it.visibility == View.VISIBLE } }
        activity.findViewById<EditText>(R.id.mSearchEt)!!.setText("(draft")
        waitFor { activity.docSearchAdapter!!.data.takeIf { it.size == 1 } }
        assertEquals(View.GONE, noResult.visibility)
        val list = activity.findViewById<RecyclerView>(R.id.mDocList)!!.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.mTitleTv)!!.text as Spanned
        assertEquals(listOf("(draft"), title.getSpans(0, title.length, ForegroundColorSpan::class.java).map { title.substring(title.getSpanStart(it), title.getSpanEnd(it)) })

        // The search ignores case, and so do its marks in the title and the excerpt.
        val before = activity.docSearchAdapter!!.data
        activity.findViewById<EditText>(R.id.mSearchEt)!!.setText("draft")
        waitFor { activity.docSearchAdapter!!.data.takeIf { it !== before && it.size == 1 } }
        val row = DiscoverSteps.row(list, 0)
        for ((id, marked) in listOf(R.id.mTitleTv to setOf("draft", "Draft"), R.id.mDescTv to setOf("Draft"))) {
            val text = row.findViewById<TextView>(id)!!.text as Spanned
            assertEquals(marked, text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }.toSet())
        }
    }

    private fun titles(adapter: PaxFileMultipleItemAdapter) = adapter.data.mapNotNull { it.metadata?.title() }

    companion object {
        fun signIn(email: String) = runBlocking {
            UserController.reqEmailVerifyCode(email)
            Login(email, StandInBackend.server.lastCode(email), "")
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /**
         * Opens My works (tab 2 of the main screen) and waits until it lists just these works.
         * The sync that the main screen starts for a new account ends first: while it runs, the
         * tab's own sync is ignored, and the tab would keep the list it read before. The main
         * screen's start-up requests end too: the home popup they bring is a sheet as well.
         */
        fun openMyWorks(vararg works: String): MainActivityWriter {
            val activity = AccountSteps.open(MainActivityWriter::class.java)
            AccountSteps.idleUntil("the account's first sync to end", done = AccountSteps::syncsEnded)
            activity.findViewById<View>(R.id.mMyWorkLayout)!!.performClick()
            waitFor { activity.myWorkFragment!!.adapter?.takeIf { list -> list.data.mapNotNull { it.metadata?.title() }.sorted() == works.sorted() } }
            AccountSteps.requestsEnded("the main screen's requests to end")
            return activity
        }

        fun <T> waitFor(timeoutMs: Long = 10_000, value: () -> T?): T {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                idle()
                value()?.let { return it }
                if (System.currentTimeMillis() > end) throw AssertionError("timed out")
                Thread.sleep(50)
            }
        }
    }
}
