/*
 * Exercises the vocabulary book screen and its export screen. openBook signs in, adds words
 * through WordBookController and marks the cached vocabulary info as not updated. It then opens
 * the list and waits until the first tab's count equals the number of words added. The tests lay
 * the RecyclerView out by hand with measure and layout so that its rows exist as children. They
 * check the screen and also the server's list, read back with updateMyVocabularyInfo.
 * assertShownIn checks that a view lies inside its row and that every view from it up to the row
 * is visible.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.VocabListWithInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 5.6 and 5.7: the vocabulary book, opened from the My tab's word card, its rows showing their words, and its export. */
@RunWith(RobolectricTestRunner::class)
class WordListActivityTest {

    /**
     * Signing out before and after each test keeps each test's account state separate.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    /** Opens the book of a new account holding [words], the way the word card does, once it shows them. */
    private fun openBook(phone: String, vararg words: String): WordListActivity {
        AccountSteps.signInByPhone(phone)
        // runBlocking finishes every add before the screen is opened.
        runBlocking { words.forEach { WordBookController.addWord(it, null) } }
        WordBookController.vocabInfoUpdated = false // as after a fresh start: the screen reads the book from the server
        val book = AccountSteps.open(WordListActivity::class.java)
        // The count is compared as text, for example "2" after apple and river are added.
        AccountSteps.idleUntil("the book's count") { book.findViewById<TextView>(R.id.mTabNum0)!!.text == words.size.toString() }
        return book
    }

    @Test
    fun listsMyWordsAndDeletesTheSelectedOne() {
        val book = openBook("13856000001", "apple", "river")
        listOf(R.id.mStartBtn, R.id.mFilterBtn, R.id.mSettingBtn).forEach { AccountSteps.assertOnScreen(book.findViewById(it)!!) }
        val list = book.findViewById<RecyclerView>(R.id.mContentList0)!!
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000×2000 layout then creates the row
        // views that getChildAt reads.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // The row is found by its word rather than by position, so the order of the list does not
        // matter.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.word_text)?.text == "apple" }
        // The closed row shows its word; a swipe reveals the mastered and delete buttons.
        assertShownIn(row as ViewGroup, row.findViewById(R.id.word_text)!!)
        // The long press on apple's item enters multi-select, which is what brings up the
        // multi-delete button checked next.
        row.findViewById<LinearLayout>(R.id.mWordItem)!!.performLongClick()
        AccountSteps.assertOnScreen(book.findViewById(R.id.mMultiDeleteBtn)!!)
        // The delete asks for confirmation, and the positive button of the latest MaterialDialog
        // confirms it.
        book.findViewById<Button>(R.id.mMultiDeleteBtn)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

        AccountSteps.idleUntil("the count after the delete") { book.findViewById<TextView>(R.id.mTabNum0)!!.text == "1" }
        // The screen's count alone does not show the server's state, so the server's list is
        // polled until only river is left.
        AccountSteps.idleUntil("the delete on the server") {
            val info = runBlocking { WordBookController.updateMyVocabularyInfo() }
            (info as Result.Success<VocabListWithInfo>).data.list.map { it.word } == listOf("river")
        }
    }

    /** [view] shows in [row] as it is laid out: it and the views between are visible, inside the row. */
    private fun assertShownIn(row: ViewGroup, view: View) {
        // The view's own rectangle is shifted into the row's coordinates. For example, a 200×40
        // view at (16, 30) in the row gives Rect(16, 30, 216, 70).
        val bounds = Rect(0, 0, view.width, view.height).also { row.offsetDescendantRectToMyCoords(view, it) }
        // This walks up from the view through its parents, stopping before the row. Each view on
        // the way must be VISIBLE, and the row itself is not checked.
        assertTrue("hidden", generateSequence(view) { it.parent as? View }.takeWhile { it !== row }.all { it.visibility == View.VISIBLE })
        // An empty rectangle fails, as does any part lying outside the row's 0..width by 0..height
        // area, such as a button shifted out beyond the row's edge.
        assertTrue("$bounds lies outside the row", !bounds.isEmpty && Rect(0, 0, row.width, row.height).contains(bounds))
    }

    @Test
    fun aWordMarkedMasteredIsMasteredOnTheServer() {
        val book = openBook("13856000003", "meadow")
        val list = book.findViewById<RecyclerView>(R.id.mContentList0)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // With one word in the book, the only row is child 0, and its master button is tapped.
        list.getChildAt(0).findViewById<View>(R.id.master)!!.performClick()
        // The row's mark and the mastered tab's count change at once, before any reload.
        AccountSteps.idleUntil("the mark and the mastered count") {
            // Laying out again on each poll binds the changed row so that its mark can be read.
            // mTabNum2 is the mastered tab's count, expected to be "1".
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            list.getChildAt(0).findViewById<View>(R.id.mMasteredIv)!!.visibility == View.VISIBLE &&
                book.findViewById<TextView>(R.id.mTabNum2)!!.text == "1"
        }
        // single() holds because the book has exactly one word, meadow.
        AccountSteps.idleUntil("the word mastered on the server") {
            val info = runBlocking { WordBookController.updateMyVocabularyInfo() }
            (info as Result.Success<VocabListWithInfo>).data.list.single().mastered
        }
    }

    @Test
    fun exportListsMyWordsAndAsksANonMemberToJoin() {
        val book = openBook("13856000002", "harbour")
        // The settings button opens a dialog, and its export entry is read from the latest dialog.
        book.findViewById<View>(R.id.mSettingBtn)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mExportTv)!!.performClick()
        // nextStartedActivity takes the intent off the queue, and it is then reused to open the
        // export screen.
        val exportIntent = shadowOf(book).nextStartedActivity
        assertEquals(WordListExportActivity::class.java.name, exportIntent.component!!.className)

        val export = AccountSteps.open(WordListExportActivity::class.java, exportIntent)
        val exportBtn = export.findViewById<View>(R.id.mExportBtn)!!
        // The export button is expected to become visible once the words have loaded.
        AccountSteps.idleUntil("the words to export") { exportBtn.visibility == View.VISIBLE }
        // The export screen's words are compared by their query text.
        assertEquals(listOf("harbour"), export.words!!.map { it.query })
        // The dictionary has no phonetics for "harbour": its row shows none, and stands in from the screen's edge.
        shadowOf(Looper.getMainLooper()).idle()
        // The looper is idled just above so that the list's rows are laid out before child 1 is
        // read.
        val row = export.findViewById<RecyclerView>(R.id.mContentList)!!.getChildAt(1)
        val word = row.findViewById<View>(R.id.word_text)!!
        AccountSteps.assertOnScreen(word)
        // isShown also takes ancestors into account, so a phonetic view that is visible inside a
        // hidden parent still counts as not shown.
        assertFalse(row.findViewById<View>(R.id.mUkPhonetic)!!.isShown || row.findViewById<View>(R.id.mUsPhonetic)!!.isShown)
        // An x position on screen greater than 0 means the word is set in from the left edge.
        assertTrue(IntArray(2).also { word.getLocationOnScreen(it) }[0] > 0)
        exportBtn.performClick()
        // The safe cast lets the poll keep returning false while the latest dialog is missing or
        // is not a MaterialDialog.
        AccountSteps.idleUntil("the membership offer") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
    }
}
