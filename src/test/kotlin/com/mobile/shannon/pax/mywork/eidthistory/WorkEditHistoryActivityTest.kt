/*
 * Builds a doc with two versions, then opens its edit history from a bare activity. Launcher.start
 * only records an intent on the caller, and that intent is replayed into WorkEditHistoryActivity.
 * Once the history lists one entry, its row is clicked, and the preview dialog's apply button
 * makes a new doc. The work folder is then polled until it holds two docs with the same title,
 * whose contents together carry both texts.
 */
package com.mobile.shannon.pax.mywork.eidthistory

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.UpdateDocRequest
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.idle
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.signIn
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 2.10: the editor opens a doc's edit history; a version's preview makes a new doc of it.
 */
@RunWith(RobolectricTestRunner::class)
class WorkEditHistoryActivityTest {

    @Test
    fun aNewDocFromAnEarlierVersion() {
        signIn("history@example.com")
        // The create callback fills id, and the block returns id only after the update, so both
        // versions exist before the screen opens.
        val paxId = runBlocking {
            var id = 0L
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Letter", "Dear Ann", { id = it.pax_id })
            PaxDocController.docService.updateDoc(UpdateDocRequest(id, null, "Dear Ann, hello", null))
            id
        }
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        WorkEditHistoryActivity.Launcher.start(editor, paxId)
        // nextStartedActivity takes the recorded intent, so the history screen is built with the
        // extras Launcher put in it.
        val intent = shadowOf(editor).nextStartedActivity
        val activity = Robolectric.buildActivity(WorkEditHistoryActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!
        // The adapter may be set before its data arrives, so the wait holds out for exactly one
        // entry.
        val adapter = waitFor { (list.adapter as? WorkEditHistoryListAdapter)?.takeIf { it.data.size == 1 } }

        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // headerLayoutCount is the adapter position of the first entry.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView.performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mApplyBtn)!!.performClick()
        val copies = waitFor {
            // Page 0 with size 100 covers both docs; the copy may land after the click, so the
            // query repeats until it returns two.
            runBlocking { PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, null, null, 0, 100, null) }
                .takeIf { it.size == 2 }
        }
        assertEquals(listOf("Letter", "Letter"), copies.map { it.metadata?.title() })
        val texts = runBlocking { copies.map { PaxDocController.docService.getDelta(it.paxId).content } }
        // Compared as a set, so the listing's order doesn't matter.
        assertEquals(setOf("Dear Ann", "Dear Ann, hello"), texts.toSet())
    }
}
