/*
 * Checks the trash screen against the server. Two works are created and then deleted through the
 * doc service, after which the trash is expected to list both. My works is opened before the trash
 * so its fragment is alive to show a restore without a refresh. The local choose helper taps a row
 * by title and then an option of the item menu: option 0 restores, and option 1 deletes for good
 * after a confirm. After each action the trash adapter, the server folders and My works are
 * checked.
 */
package com.mobile.shannon.pax.trashbox

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mobile.pitaya.appwriter.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.FileListRequest
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.idle
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.openMyWorks
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.signIn
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import com.mobile.pitaya.appwriter.AccountSteps
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * Job 2.9: the trash (opened from the My tab) lists trashed works; its item menu restores one to
 * My works, which lists it without a refresh, and deletes another for good.
 */
@RunWith(RobolectricTestRunner::class)
class TrashBoxActivityTest {

    /**
     * Reads the titles in the folder's first page of up to 100 files. Files without a metadata
     * title are dropped, and a set is used so order does not matter.
     */
    private fun serverTitles(folder: PaxFolderType) = runBlocking {
        PaxDocController.docService.getFiles(folder.id, null, null, null, null, 0, 100, null)
    }.mapNotNull { it.metadata?.title() }.toSet()

    @Test
    fun restoreOneAndDeleteAnotherForGood() {
        signIn("trash@example.com")
        runBlocking {
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Keep me", "text", {})
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Drop me", "text", {})
            val ids = PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, null, null, 0, 100, null).map { it.paxId }
            // Every work id goes into one delete request, so both works leave WORK together.
            PaxDocController.docService.deleteFile(FileListRequest(ids))
        }
        val myWorks = openMyWorks().myWorkFragment!!
        val activity = AccountSteps.open(TrashBoxActivity::class.java)
        // waitFor returns the adapter once it holds both trashed works.
        val adapter = waitFor { activity.adapter?.takeIf { it.data.size == 2 } }
        val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!

        fun choose(title: String, option: Int) {
            // Without a measure and layout the list binds no holders, and
            // findViewHolderForAdapterPosition would return null.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            // Header rows come before the data, so headerLayoutCount is added. For example, one
            // header and a title at data index 1 give position 2.
            list.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.metadata?.title() == title } + adapter.headerLayoutCount)!!.itemView.performClick()
            // Idling lets the item menu dialog show before it is looked up.
            idle()
            val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTypeList)!!
            menu.measure(0, 0); menu.layout(0, 0, 1080, 1920)
            menu.findViewHolderForAdapterPosition(option)!!.itemView.performClick()
            idle()
        }

        choose("Keep me", 0)
        // The restored work leaves the trash list and shows on the server and in the My works
        // fragment opened earlier.
        waitFor { adapter.data.takeIf { it.size == 1 } }
        assertEquals(setOf("Keep me"), serverTitles(PaxFolderType.WORK))
        waitFor { myWorks.adapter!!.data.takeIf { works -> works.map { it.metadata?.title() } == listOf("Keep me") } }

        // Option 1 asks for a confirm before the permanent delete.
        choose("Drop me", 1)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { adapter.data.takeIf { it.isEmpty() } }
        // After the delete the trash is empty on the server, and WORK still holds only the
        // restored work.
        assertEquals(emptySet<String>(), serverTitles(PaxFolderType.TRASHBOX))
        assertEquals(setOf("Keep me"), serverTitles(PaxFolderType.WORK))
    }
}
