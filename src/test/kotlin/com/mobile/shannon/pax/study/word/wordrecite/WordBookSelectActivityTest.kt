package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.study.SignedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 6.3: the word book selector lists my custom book with the built-in lists; a book opens its word groups. */
@RunWith(RobolectricTestRunner::class)
class WordBookSelectActivityTest {

    @Test
    fun myBookIsListedAndOpensItsGroups() {
        SignedIn.newUser()
        runBlocking { StudyController.addCustomWordBook("Harbour words", "port", listOf("anchor", "quay"), null) {} }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WordBookSelectActivity::class.java,
            Intent(app, WordBookSelectActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mWordTableList)!!
        SignedIn.idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 20000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.mTitleTv)?.text == "Harbour words" }
        assertTrue(list.adapter!!.itemCount > 1)
        row.performClick()
        assertEquals(WordGroupListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
