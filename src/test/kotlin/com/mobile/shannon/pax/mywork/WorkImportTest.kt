/*
 * Drives the import item of My works' create menu. After sign-in and an empty My works list, the
 * test taps the create menu button, picks row 3 of the type list and expects a GET_CONTENT picker
 * request. It writes a Markdown file into the cache directory, hands its file URI back as the
 * picker's result, and waits until both the list and the server hold one work titled with the file
 * name without its extension, whose content includes the file's body text.
 */
package com.mobile.shannon.pax.mywork

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.pitaya.appwriter.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.idle
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.openMyWorks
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
import java.io.File

/**
 * Job 2.11 from the create menu of My works: a Markdown file picked in the system's file picker
 * becomes a new work named after the file.
 */
@RunWith(RobolectricTestRunner::class)
class WorkImportTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun importAMarkdownFileAsANewWork() {
        AccountSteps.signInByPhone("13800000046")
        val activity = openMyWorks()
        val fragment = activity.myWorkFragment!!
        val adapter = fragment.adapter!!
        fragment.requireView().findViewById<View>(R.id.mImportMenuBtn)!!.performClick()
        idle()
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTypeList)!!
        // Measuring and laying out the list creates its row views; without that,
        // findViewHolderForAdapterPosition finds no holder and the !! fails.
        options.measure(0, 0); options.layout(0, 0, 1080, 1920)
        options.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()

        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "Trip notes.md").apply { writeText("# Day one\nWe walked to the lake.") }
        // The result goes back with the picker's own intent, so the screen receives it as the
        // answer to that request.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        waitFor { adapter.data.mapNotNull { it.metadata?.title() }.takeIf { it == listOf("Trip notes") } }
        val onServer = runBlocking { PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, null, null, 0, 100, null) }.single()
        assertEquals("Trip notes", onServer.metadata?.title())
        assertEquals(true, runBlocking { PaxDocController.docService.getDelta(onServer.paxId) }.content?.contains("We walked to the lake."))
    }
}
