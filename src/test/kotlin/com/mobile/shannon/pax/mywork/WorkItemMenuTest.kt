package com.mobile.shannon.pax.mywork

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.pitaya.appwriter.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.login.ResetPasswordActivity
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.idle
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.signIn
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 2.4, 2.5, 2.6 and 2.8: the long-press menu of a work renames, duplicates, tags and trashes
 * it on the server (the tag then filters the list), and locking a doc before any doc password is set leads to setting one.
 */
@RunWith(RobolectricTestRunner::class)
class WorkItemMenuTest {

    private lateinit var activity: MainActivityWriter
    private lateinit var adapter: PaxFileMultipleItemAdapter

    private fun openMyWorks(count: Int) {
        activity = Robolectric.buildActivity(MainActivityWriter::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivityWriter::class.java)).setup().get()
        activity.findViewById<View>(R.id.mMyWorkLayout)!!.performClick()
        adapter = waitFor { (activity.myWorkFragment!!.adapter)?.takeIf { titles().size == count } }
    }

    private fun titles() = adapter.data.mapNotNull { it.metadata?.title() }

    private fun serverTitles(folder: PaxFolderType) = runBlocking {
        PaxDocController.docService.getFiles(folder.id, null, null, null, null, 0, 100, null)
    }.mapNotNull { it.metadata?.title() }

    /** Long-presses the row with this title and taps one button of the menu sheet. */
    private fun menu(title: String, button: Int) {
        val list = activity.myWorkFragment!!.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(titles().indexOf(title) + adapter.headerLayoutCount)!!.itemView.performLongClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(button)!!.performClick()
        idle()
    }

    private fun confirm(dialog: Dialog = ShadowDialog.getLatestDialog()) {
        (dialog as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    @Test
    fun renameDuplicateAndTrashFromTheMenu() {
        signIn("menu@example.com")
        runBlocking { PaxDocController.createDoc(PaxFolderType.WORK.id, "Draft", "some words", {}) }
        openMyWorks(1)

        menu("Draft", R.id.mRenameBtn)
        val input = ShadowDialog.getLatestDialog() as MaterialDialog
        input.getInputField().setText("Final")
        confirm(input)
        waitFor { titles().takeIf { it == listOf("Final") } }
        assertEquals(listOf("Final"), serverTitles(PaxFolderType.WORK))

        menu("Final", R.id.mDuplicateBtn)
        waitFor { serverTitles(PaxFolderType.WORK).takeIf { it.size == 2 } }
        waitFor { titles().takeIf { it.size == 2 } }

        menu("Final", R.id.mDeleteBtn)
        confirm()
        waitFor { serverTitles(PaxFolderType.TRASHBOX).takeIf { it.isNotEmpty() } }
        waitFor { titles().takeIf { it.size == 1 } }
        assertEquals(1, serverTitles(PaxFolderType.WORK).size)
    }

    @Test
    fun tagAWorkAndFilterTheListByTheTag() {
        signIn("tags@example.com")
        runBlocking {
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Trip", "mountains", {})
            PaxDocController.createDoc(PaxFolderType.WORK.id, "Recipe", "soup", {})
        }
        openMyWorks(2)
        waitFor { activity.myWorkFragment!!.tagList }

        menu("Trip", R.id.mTagBtn)
        val tagList = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTagList)!!
        tagList.measure(0, 0); tagList.layout(0, 0, 1080, 1920)
        tagList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val input = ShadowDialog.getLatestDialog() as MaterialDialog
        input.getInputField().setText("travel")
        confirm(input)
        val tagged = waitFor {
            runBlocking { PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, "travel", null, 0, 100, null) }
                .mapNotNull { it.metadata?.title() }.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("Trip"), tagged)

        // The tag filter of the list: "all" first, then the user's tags.
        waitFor { activity.myWorkFragment!!.tagList?.takeIf { it.contains("travel") } }
        activity.myWorkFragment!!.requireView().findViewById<View>(R.id.mTagBtn)!!.performClick()
        idle()
        val chips = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.mWordTagsList)!!
        chips.getChildAt(chips.childCount - 1).performClick()
        waitFor { titles().takeIf { it == listOf("Trip") } }
    }

    @Test
    fun lockingWithoutADocPasswordOpensThePasswordSetting() {
        signIn("lock@example.com")
        runBlocking { PaxDocController.createDoc(PaxFolderType.WORK.id, "Diary", "private words", {}) }
        openMyWorks(1)

        menu("Diary", R.id.mLockBtn)
        val started = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(ResetPasswordActivity::class.java.name, started.component!!.className)
        assertEquals("WRITING", started.getStringExtra("FROM_WHERE"))
    }
}
