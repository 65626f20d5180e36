package com.mobile.shannon.pax.study.examination

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.SignedIn
import com.mobile.shannon.pax.study.examination.translate.TranslateExamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 6.10: the exam types come from the server; a type opens its paper list; a free paper opens
 * its exam screen, a members' paper the membership dialog.
 */
@RunWith(RobolectricTestRunner::class)
class ExamSelectActivityTest {

    @Test
    fun typeOpensPapersAndLockedPaperAsksForMembership() {
        SignedIn.newUser()
        val app = RuntimeEnvironment.getApplication()
        val select = Robolectric.buildActivity(ExamSelectActivity::class.java, Intent(app, ExamSelectActivity::class.java)).setup().get()
        val types = select.findViewById<RecyclerView>(R.id.mExamList)!!
        SignedIn.idleUntil { (types.adapter?.itemCount ?: 0) > 0 }
        types.measure(0, 0); types.layout(0, 0, 1000, 3000)
        val row = (0 until types.childCount).map { types.getChildAt(it) }
            .first { v -> allTexts(v).contains("CET-4 translation") }
        row.performClick()
        val listIntent = shadowOf(select).nextStartedActivity
        assertEquals(ExamListActivity::class.java.name, listIntent.component!!.className)
        assertEquals("cet4_translate", listIntent.getStringExtra("tag"))

        val list = Robolectric.buildActivity(ExamListActivity::class.java, listIntent).setup().get()
        val papers = list.findViewById<RecyclerView>(R.id.mContentList)!!
        SignedIn.idleUntil { papers.adapter?.itemCount == 2 }
        papers.measure(0, 0); papers.layout(0, 0, 1000, 3000)
        fun paper(title: String) = (0 until papers.childCount).map { papers.getChildAt(it) }.first { allTexts(it).contains(title) }

        paper("2021 June, set 1").performClick()
        assertEquals(TranslateExamActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)

        paper("2021 June, set 2").performClick()
        SignedIn.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(shadowOf(list).nextStartedActivity == null)
    }

    private fun allTexts(v: android.view.View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
