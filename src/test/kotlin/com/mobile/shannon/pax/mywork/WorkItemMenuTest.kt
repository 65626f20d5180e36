package com.mobile.shannon.pax.mywork

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.pitaya.appwriter.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.mobile.shannon.pax.collection.FolderChooseDialogFragment
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.CreateFolderRequest
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.login.ResetPasswordActivity
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.idle
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Jobs from the long-press menu of a work: 2.4 rename, duplicate and move to a work collection;
 * 2.5 locking a doc before any doc password is set leads to setting one; 2.6 a new tag on a doc,
 * by which the list is then filtered, then deleted; 2.7 a new cover for a work collection; 2.8 a work moved to
 * the trash; 2.5 also: a lock that fails once the doc password is set is shown as failed.
 */
@RunWith(RobolectricTestRunner::class)
class WorkItemMenuTest {

    /**
     * Set by openMyWorks and read by titles and menu, so a test must call openMyWorks before
     * either.
     */
    private lateinit var activity: MainActivityWriter
    private lateinit var adapter: PaxFileMultipleItemAdapter

    /**
     * Opens My works through the shared helper, which waits until exactly these titles are listed,
     * and keeps the activity and its work adapter for the other helpers.
     */
    private fun openMyWorks(vararg works: String) {
        activity = MyWorkFragmentTest.openMyWorks(*works)
        adapter = activity.myWorkFragment!!.adapter!!
    }

    /** A change is made, and read, once the syncs have ended (AccountSteps.syncsEnded). */
    private fun settled() = AccountSteps.idleUntil("the syncs to end", done = AccountSteps::syncsEnded)

    @Before
    fun signedOut() {
        // Waits out syncs still running for the previous account, so none of them outlasts the
        // sign-out.
        settled()
        AccountSteps.signedOut()
    }

    /**
     * A sign-in syncs the account's works: the works a test puts on the server go there once that
     * sync has read the list, or the list it keeps would miss them.
     */
    private fun signIn(phone: String) {
        AccountSteps.signInByPhone(phone)
        settled()
    }

    /**
     * Titles in adapter order with untitled rows dropped, so an index here matches the adapter
     * data only while every row has a title.
     */
    private fun titles() = adapter.data.mapNotNull { it.metadata?.title() }

    /** Long-presses the row with this title and taps one button of the menu sheet. */
    private fun menu(title: String, button: Int) {
        settled()
        val list = activity.myWorkFragment!!.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The adapter position is the title's index plus the header count, e.g. with one header
        // the first title sits at position 1; a title not listed gives -1 and no holder.
        list.findViewHolderForAdapterPosition(titles().indexOf(title) + adapter.headerLayoutCount)!!.itemView.performLongClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(button)!!.performClick()
        idle()
    }

    /**
     * Titles in the given server folder, sorted so checks don't depend on the server's order.
     */
    private fun onServer(folder: Long) = runBlocking {
        PaxDocController.docService.getFiles(folder, null, null, null, null, 0, 100, null)
    }.mapNotNull { it.metadata?.title() }.sorted()

    @Test
    fun renameDuplicateAndMoveAWork() {
        signIn("13800000041")
        // The folder's paxId is kept to pick it in the chooser and to read its contents after the
        // move.
        val folder = runBlocking {
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Diary", "private words", {})
            PaxDocController.docService.createFolder(CreateFolderRequest(PaxFolderType.WORK.id, "Drafts", null)).paxId!!
        }
        openMyWorks("Diary", "Drafts")

        menu("Diary", R.id.mRenameBtn)
        val input = ShadowDialog.getLatestDialog() as MaterialDialog
        input.getInputField().setText("Journal")
        input.getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { titles().takeIf { "Journal" in it } }
        assertEquals(listOf("Drafts", "Journal"), onServer(PaxFolderType.WORK.id))

        menu("Journal", R.id.mDuplicateBtn)
        // The copy keeps the title, so the duplicate shows as a second Journal.
        waitFor { titles().takeIf { it.count { t -> t == "Journal" } == 2 } }
        assertEquals(listOf("Drafts", "Journal", "Journal"), onServer(PaxFolderType.WORK.id))

        menu("Journal", R.id.mMoveBtn)
        // The move chooser is found by the tag under which the menu shows it.
        val chooser = activity.supportFragmentManager.findFragmentByTag("CollectionChooseFolderDialogFragment") as FolderChooseDialogFragment
        val folders = waitFor { chooser.folderAdapter?.takeIf { it.data.isNotEmpty() } }
        assertEquals(listOf("Drafts", "Journal"), folders.data.mapNotNull { it.metadata?.title() }.sorted())
        val rows = chooser.contentList!!
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(folders.data.indexOfFirst { it.paxId == folder })!!.itemView.performClick()
        // Waits until the chooser has entered the chosen folder and finished reloading, so Confirm
        // moves the work into that folder.
        waitFor { folders.data.takeIf { chooser.folderId == folder && !chooser.swipeRefreshLayout.isRefreshing } }
        chooser.rootView.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        // One of the two Journals leaves the top level, leaving Drafts and one Journal there and
        // the other Journal in Drafts.
        waitFor { titles().takeIf { it.sorted() == listOf("Drafts", "Journal") } }
        assertEquals(listOf("Journal"), onServer(folder))
    }

    @Test
    fun tagAWorkAndFilterTheListByTheTag() {
        signIn("13800000042")
        runBlocking {
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Diary", "private words", {})
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Notes", "plain words", {})
        }
        openMyWorks("Diary", "Notes")
        val fragment = activity.myWorkFragment!!
        // Waits until the fragment has read its tag list, so the new tag lands in a loaded list.
        waitFor { fragment.tagList }

        menu("Diary", R.id.mTagBtn)
        val tags = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTagList)!!
        tags.measure(0, 0); tags.layout(0, 0, 1080, 1920)
        (tags.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0).performClick()
        idle()
        val input = ShadowDialog.getLatestDialog() as MaterialDialog
        input.getInputField().setText("travel")
        input.getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { fragment.tagList?.takeIf { it == listOf("travel") } }
        assertEquals(listOf("travel"), runBlocking { PaxDocController.docService.getTags() })

        fragment.requireView().findViewById<View>(R.id.mTagBtn)!!.performClick()
        idle()
        // Tapping child 1 of the filter sheet's tag list filters the works, leaving only Diary,
        // the one tagged travel.
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.mWordTagsList)!!.getChildAt(1).performClick()
        waitFor { titles().takeIf { it == listOf("Diary") } }

        // In the tag sheet a tap takes the tag off the work and puts it back on; the swiped Delete
        // asks, and confirmed, the tag leaves the server.
        menu("Diary", R.id.mTagBtn)
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTagList)!!
        // A lambda, so the sheet is laid out again before each tap and row 1 gives a current
        // holder after the list changes.
        val tag = { sheet.measure(0, 0); sheet.layout(0, 0, 1080, 1920); sheet.findViewHolderForAdapterPosition(1)!!.itemView }
        tag().findViewById<View>(R.id.mWorkItem)!!.performClick()
        // Taking the tag off its only work empties the server's tag list; the next tap brings
        // travel back.
        waitFor { runBlocking { PaxDocController.docService.getTags() }.takeIf { it.isEmpty() } }
        tag().findViewById<View>(R.id.mWorkItem)!!.performClick()
        waitFor { runBlocking { PaxDocController.docService.getTags() }.takeIf { it == listOf("travel") } }
        tag().findViewById<View>(R.id.delete)!!.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { runBlocking { PaxDocController.docService.getTags() }.takeIf { it.isEmpty() } }
    }

    @Test
    fun changeTheCoverOfAWorkCollection() {
        signIn("13800000043")
        val folder = runBlocking { PaxDocController.docService.createFolder(CreateFolderRequest(PaxFolderType.WORK.id, "Essays", null)).paxId!! }
        openMyWorks("Essays")

        menu("Essays", R.id.mCoverBtn)
        val covers = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mList)!!
        // Waits until more than one cover has loaded, so row 1 exists to tap.
        waitFor { covers.adapter?.takeIf { it.itemCount > 1 } }
        covers.measure(0, 0); covers.layout(0, 0, 1080, 1920)
        covers.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Row 1 of the sheet is matched to folderCovers[1]; its thumbnail is the image the
        // folder's metadata should take.
        val chosen = PaxDocController.folderCovers[1].thumbnail
        waitFor { adapter.data.firstOrNull { it.metadata?.image() == chosen } }
        val onServer = runBlocking { PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, null, null, 0, 100, null) }
        // Pairing paxId with image checks that the cover landed on this folder and that no other
        // entry exists.
        assertEquals(listOf(folder to chosen), onServer.map { it.paxId to it.metadata?.image() })
    }

    @Test
    fun moveAWorkToTheTrash() {
        signIn("13800000044")
        runBlocking {
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Old draft", "text", {})
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Keep", "text", {})
        }
        openMyWorks("Old draft", "Keep")

        menu("Old draft", R.id.mDeleteBtn)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { titles().takeIf { it == listOf("Keep") } }
        // The deleted work is looked for in the trash folder; polled since the server can lag
        // behind the list.
        waitFor { onServer(PaxFolderType.TRASHBOX.id).takeIf { it == listOf("Old draft") } }
        assertEquals(listOf("Keep"), onServer(PaxFolderType.WORK.id))
    }

    @Test
    fun lockingWithoutADocPasswordOpensThePasswordSetting() {
        signIn("13800000045")
        runBlocking { PaxDocController.createDoc(PaxFolderType.WORK.id, "Diary", "private words", {}) }
        openMyWorks("Diary")

        menu("Diary", R.id.mLockBtn)
        // Locking before any doc password is set starts the password screen; waitFor polls until a
        // started activity appears.
        val started = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(ResetPasswordActivity::class.java.name, started.component!!.className)
        assertEquals("WRITING", started.getStringExtra("FROM_WHERE"))
    }

    @Test
    fun aLockThatFailsAfterTheDocPasswordIsSetIsShownAsFailed() {
        signIn("13800000046")
        // The screen is opened directly with the extras a lock would pass, and a pax id no work in
        // this test has, so the lock it tries after the password is set fails.
        val intent = Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity::class.java)
            .putExtra("FROM_WHERE", "WRITING").putExtra("SHOULD_ENCRYPT_PAX_ID", 987654L)
        val screen = AccountSteps.open(ResetPasswordActivity::class.java, intent)
        screen.findViewById<EditText>(R.id.mNewPasswordEt)!!.setText("secret1")
        screen.findViewById<EditText>(R.id.mNewPasswordConfirmEt)!!.setText("secret1")
        screen.findViewById<View>(R.id.mResetBtn)!!.performClick()
        // Waiting until the screen is finishing puts the toast checks after the attempt.
        waitFor { screen.isFinishing.takeIf { it } }
        // Only the failure toast must have shown; the success message is expected to be absent.
        assertEquals(listOf(false, true), listOf(R.string.set_success, R.string.action_failed_retry).map { ShadowToast.showedToast(screen.getString(it)) })
    }
}
