/*
 * Takes a user's work from creation to a shared link. The doc is created in the work folder
 * through the controller, and the my-work tab is opened. The test waits until that tab's adapter
 * lists the doc. Its row is laid out and long-pressed, the menu's share button leads to the share
 * sheet, and the copy button puts the link on the clipboard. The link is then fetched with no
 * credentials and must serve the doc's text. tearDown signs out after each test.
 */
package com.mobile.shannon.pax.mywork

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.pitaya.appwriter.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/**
 * Job 9.1 from the long-press menu of a work: "Share" opens the document's public link on the
 * server and offers it in the share sheet; the copied link shows the document to anyone.
 */
@RunWith(RobolectricTestRunner::class)
class WorkShareTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun sharedWorkGetsAPublicLinkToCopy() {
        // Signing out first clears any account left by an earlier test before this sign-in.
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000911")
        // runBlocking makes the doc exist on the server before the screen opens; the empty
        // callback ignores the created doc.
        runBlocking { PaxDocController.createDoc(PaxFolderType.WORK.id, "Diary", "words for everyone", {}) }
        val main = AccountSteps.open(MainActivityWriter::class.java)
        main.findViewById<View>(R.id.mMyWorkLayout)!!.performClick()
        var adapter: PaxFileMultipleItemAdapter? = null
        AccountSteps.idleUntil("my works list the new work") {
            // An adapter only counts once its data holds the new title, so an adapter set before
            // loading is not taken as ready.
            adapter = main.myWorkFragment?.adapter?.takeIf { list -> list.data.any { it.metadata?.title() == "Diary" } }
            adapter != null
        }
        val list = main.myWorkFragment!!.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        // A hand-made 1080x1920 layout creates the view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Adapter positions include headers, so with one header, data index 0 is row 1.
        val row = adapter!!.data.indexOfFirst { it.metadata?.title() == "Diary" } + adapter!!.headerLayoutCount
        list.findViewHolderForAdapterPosition(row)!!.itemView.performLongClick()
        AccountSteps.idleUntil("the work's menu") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.mShareBtn) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mShareBtn)!!.performClick()

        AccountSteps.idleUntil("the share sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.mCopyLinkBtn) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCopyLinkBtn)!!.performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val link = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(link, link.startsWith("http"))
        // The page is read without any token, which shows the link opens for anyone.
        val page = URL(link).readText()
        assertTrue(page, page.contains("words for everyone"))
    }
}
