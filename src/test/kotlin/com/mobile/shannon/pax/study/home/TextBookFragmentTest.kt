/*
 * Signs in and hosts the textbook page, which loads two recommended modules from the server. A tap
 * on a recommended book must add it to my textbooks, both on screen and in the server's board
 * items. The add button must open the select screen listing all five textbooks. Each test starts
 * and ends signed out.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.study.home.StudyPageHost.Companion.texts
import com.mobile.shannon.pax.study.textbook.TextBookSelectActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 6.20: a recommended textbook tapped joins my textbooks on the study board; the add button
 * opens the list of all textbooks.
 */
@RunWith(RobolectricTestRunner::class)
class TextBookFragmentTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun aRecommendedTextbookJoinsMyTextbooksAndAddListsThemAll() {
        AccountSteps.signInByPhone("13800006220")
        val page = StudyPageHost.show(TextBookFragment())
        val modules = page.requireView().findViewById<ViewGroup>(R.id.mListContainer)!!
        // Two module views are expected in the container; the second one is checked to be
        // Classics.
        AccountSteps.idleUntil("the recommended textbooks") { modules.childCount == 2 }
        AccountSteps.assertOnScreen(page.requireView().findViewById<View>(R.id.mAddTextBookLayout)!!)
        val classics = modules.getChildAt(1)
        assertEquals("Classics", classics.findViewById<TextView>(R.id.mBookListTv)!!.text.toString())
        val classicsList = classics.findViewById<RecyclerView>(R.id.mBookListRv)!!
        // Reads the adapter's data directly so ids are compared without relying on row text.
        val recommended = (classicsList.adapter as TextBookHorizontalAdapter).data
        assertEquals(listOf("bk3", "bk4", "bk5"), recommended.map { it.id() })

        // Tapping row 0 adds bk3, the first recommended book, whose title must then head my
        // textbooks.
        StudyPageHost.rows(classicsList)[0].performClick()
        val mine = page.requireView().findViewById<RecyclerView>(R.id.mTextBookListRv)!!
        AccountSteps.idleUntil("my textbooks") { mine.visibility == View.VISIBLE && texts(mine, R.id.mNameTv).firstOrNull() == recommended[0].title() }
        AccountSteps.assertOnScreen(mine)
        runBlocking { StudyController.getAddedStudyBoardItems(false) {} }
        // The board is fetched again from the server, so the assert checks stored state: exactly
        // one item, tag bk3 with module 4.
        assertEquals(listOf("bk3" to 4), StudyController.addedStudyBoardItems!!.map { it.tag to it.module })

        page.requireView().findViewById<TextView>(R.id.mAddTextBookBtn)!!.performClick()
        val intent = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(TextBookSelectActivity::class.java.name, intent.component!!.className)
        // Robolectric only records started activities, so the select screen is opened by hand from
        // the captured intent.
        val select = AccountSteps.open(TextBookSelectActivity::class.java, intent)
        // All five textbooks are listed, more than the three recommended under Classics.
        assertEquals(5, texts(select.findViewById(R.id.mList)!!, R.id.mTitleTv).size)
    }
}
