/*
 * Reads a transcript so that it is written to the local read store, then opens the cache screens
 * through AdvancedSettingActivity's navigation handler, as the settings screen does. The read
 * cache list must show the transcript's name, and confirming delete all must empty both the list
 * and the database that cached() queries. The same handler then opens the exam cache, which is
 * expected to be empty with its delete-all button gone.
 */
package com.mobile.shannon.pax.read.newsread

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.study.examination.ExamCacheListActivity
import com.mobile.shannon.pax.study.examination.ExamCacheListAdapter
import com.mobile.shannon.pax.user.setting.AdvancedSettingActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 4.12: a transcript read is kept for offline reading; the cache screen (opened the way the
 * advanced settings open it) lists it, and "delete all" empties the list and the stored cache; the
 * exam cache opens beside it, with no exam kept.
 */
@RunWith(RobolectricTestRunner::class)
class ReadCacheActivityTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    /**
     * Queries the database directly, outside the screens; orEmpty turns a null result into an
     * empty list so the size checks still work.
     */
    private fun cached() = runBlocking { ReadController.queryAllReadFromDatabase() }.orEmpty()

    @Test
    fun aReadTranscriptIsListedAndAllIsDeleted() {
        ReadingLogin.logIn("reader412@example.com")
        val caller = AccountSteps.open(Activity::class.java)
        NewsReadActivity.start(caller, PaxFileType.TRANSCRIPT, "t1", "Episode 1: The Interview")
        val reader = AccountSteps.open(NewsReadActivity::class.java, shadowOf(caller).nextStartedActivity)
        ReadingLogin.waitFor("the transcript") { reader.adapter != null }
        // The cache entry is keyed by type and id, here transcript_t1, and is awaited because it
        // may not be stored yet when the text first shows.
        ReadingLogin.waitFor("the transcript in the cache") { cached().any { it.localId == "transcript_t1" } }

        val settings = AccountSteps.open(AdvancedSettingActivity::class.java)
        // In this handler, index 4 opens the read cache screen and index 1 the exam cache, as the
        // activities started here show; the string argument is passed empty.
        AdvancedSettingActivity.CacheNavigationHandler(settings).invoke(4, "")
        val screen = AccountSteps.open(ReadCacheActivity::class.java, shadowOf(settings).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.mContentList)!!
        ReadingLogin.waitFor("the cache list") { (list.adapter as ReadCacheListAdapter).data.isNotEmpty() }
        val rows = (list.adapter as ReadCacheListAdapter).data
        assertEquals(listOf("Episode 1: The Interview"), rows.map { it.localName })

        screen.findViewById<View>(R.id.mDeleteAllBtn)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        ReadingLogin.waitFor("the emptied list") { (list.adapter as ReadCacheListAdapter).data.isEmpty() }
        assertEquals(0, cached().size)

        AdvancedSettingActivity.CacheNavigationHandler(settings).invoke(1, "")
        val exams = AccountSteps.open(ExamCacheListActivity::class.java, shadowOf(settings).nextStartedActivity)
        val examList = exams.findViewById<RecyclerView>(R.id.mContentList)!!
        ReadingLogin.waitFor("the exam cache list") { examList.adapter != null }
        assertEquals(0, (examList.adapter as ExamCacheListAdapter).data.size)
        // With no exam kept, the delete-all button must be GONE, not merely disabled or invisible.
        assertEquals(View.GONE, exams.findViewById<View>(R.id.mDeleteAllBtn)!!.visibility)
    }
}
