package com.mobile.shannon.pax.mywork

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
 * Job 2.5 from the long-press menu of a work: locking a doc before any doc password is set leads
 * to setting one.
 */
@RunWith(RobolectricTestRunner::class)
class WorkItemMenuTest {

    private lateinit var activity: MainActivityWriter
    private lateinit var adapter: PaxFileMultipleItemAdapter

    private fun openMyWorks(count: Int) {
        activity = Robolectric.buildActivity(MainActivityWriter::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivityWriter::class.java)).setup().get()
        activity.findViewById<View>(R.id.mMyWorkLayout)!!.performClick()
        adapter = waitFor { activity.myWorkFragment!!.adapter?.takeIf { list -> list.data.count { it.metadata != null } == count } }
    }

    private fun titles() = adapter.data.mapNotNull { it.metadata?.title() }

    /** Long-presses the row with this title and taps one button of the menu sheet. */
    private fun menu(title: String, button: Int) {
        val list = activity.myWorkFragment!!.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(titles().indexOf(title) + adapter.headerLayoutCount)!!.itemView.performLongClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(button)!!.performClick()
        idle()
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
