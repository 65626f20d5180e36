/*
 * Covers the word book selector and the screens it leads to. openBooks builds the selector with
 * Robolectric, waits until its list has more than one row, and lays it out 20000 tall so that
 * bookRow can find a row by its title. The first test adds a custom book through StudyController
 * and expects its row to start WordGroupListActivity. The second opens a built-in book's groups,
 * starts the first group, and follows the intent to the card pager and on to its end page. The
 * tests sign in through SignedIn.newUser and build the screens with Robolectric.buildActivity.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.study.SignedIn
import com.mobile.shannon.pax.study.word.wordrecite.card.WordCardActivity
import kotlinx.coroutines.runBlocking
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
 * Job 6.3: the word book selector lists my custom book with the built-in lists; a book opens its word
 * groups, and a built-in book's group starts a recite of its words.
 */
@RunWith(RobolectricTestRunner::class)
class WordBookSelectActivityTest {

    @Test
    fun myBookIsListedAndOpensItsGroups() {
        SignedIn.newUser()
        // The empty callback ignores the result. runBlocking makes the add finish before the
        // selector loads its lists.
        runBlocking { StudyController.addCustomWordBook("Harbour words", "port", listOf("anchor", "quay"), null) {} }
        val activity = openBooks()
        bookRow(activity, "Harbour words").performClick()
        // Only the target of the started intent is checked, and the group list itself is not
        // opened in this test.
        assertEquals(WordGroupListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBuiltInBookListsItsGroupsAndRecitesOne() {
        SignedIn.newUser()
        val books = openBooks()
        // The row is matched on its exact title text.
        bookRow(books, "GRE词汇精选").performClick()

        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        val groups = Robolectric.buildActivity(WordGroupListActivity::class.java, shadowOf(books).nextStartedActivity).setup().get()
        val groupList = groups.findViewById<RecyclerView>(R.id.mContentList1)!!
        // A missing adapter counts as zero rows.
        SignedIn.idleUntil { (groupList.adapter?.itemCount ?: 0) > 0 }
        // The first group's words are kept so they can be compared with the words the recite
        // intent carries.
        val firstGroup = groups.groupedWords[0]
        assertTrue(firstGroup.isNotEmpty())
        AccountSteps.assertOnScreen(groupList.getChildAt(0).findViewById(R.id.mGroupNumTv)!!)
        // Tab 0 is expected to show the start button, and tab 1 is the tab whose first row is
        // tapped afterwards.
        groups.findViewById<View>(R.id.mTab0)!!.performClick()
        AccountSteps.assertOnScreen(groups.findViewById(R.id.mStartBtn)!!)
        groups.findViewById<View>(R.id.mTab1)!!.performClick()
        // The list is laid out again after the tab switch so that child 0 exists to be tapped.
        groupList.measure(0, 0); groupList.layout(0, 0, 1000, 2000)
        groupList.getChildAt(0).performClick()
        // The group's dialog has its own start button, and that button is what starts the recite.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mStartBtn)!!.performClick()
        val recite = shadowOf(groups).nextStartedActivity
        assertEquals(WordCardActivity::class.java.name, recite.component!!.className)
        // The words are compared as sets, so neither their order nor a repeated word affects the
        // result.
        assertEquals(firstGroup.toSet(), recite.getStringArrayListExtra("words")!!.toSet())

        // The group's cards, then its end page.
        val pager = AccountSteps.open(WordCardActivity::class.java, recite).findViewById<ViewPager2>(R.id.mWordCardViewPager)!!
        // There is one page per word plus an end page, so a group of 10 words gives 11 pages.
        AccountSteps.idleUntil("the cards") { pager.adapter?.itemCount == firstGroup.size + 1 }
        // Passing false jumps straight to the last index, firstGroup.size, without a smooth
        // scroll.
        pager.setCurrentItem(firstGroup.size, false)
        // waitFor advances the main looper's clock until the end page's victory text view can be
        // found.
        ReciteSteps.waitFor("the end page") { ReciteSteps.page(pager, firstGroup.size)?.findViewById<TextView>(R.id.mVictoryTv) != null }
    }

    /** The selector once its custom and built-in lists are loaded, its rows laid out to be tapped. */
    private fun openBooks(): WordBookSelectActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WordBookSelectActivity::class.java,
            Intent(app, WordBookSelectActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mWordTableList)!!
        // More than one row means that more than a single row has loaded into the list.
        SignedIn.idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        // The 20000 height lets every row be laid out as a child, since a row past the laid-out
        // height would not be found by bookRow.
        list.measure(0, 0); list.layout(0, 0, 1000, 20000)
        return activity
    }

    private fun bookRow(activity: WordBookSelectActivity, title: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.mWordTableList)!!
        // Only laid-out children are searched, and first() throws NoSuchElementException when no
        // row has the title.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.mTitleTv)?.text == title }
    }
}
