package com.mobile.shannon.pax.study.word.wordbook

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.study.SignedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 5.6: the vocabulary book, opened from the My tab's word card, lists the words and deletes the chosen ones. */
@RunWith(RobolectricTestRunner::class)
class WordListActivityTest {

    @Test
    fun listsMyWordsAndDeletesTheSelectedOne() {
        SignedIn.newUser()
        runBlocking {
            WordBookController.addWord("apple", null)
            WordBookController.addWord("river", null)
        }
        WordBookController.vocabInfoUpdated = false // the screen reads the book from the server, as after a fresh start
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WordListActivity::class.java, Intent(app, WordListActivity::class.java)).setup().get()
        SignedIn.idleUntil { activity.findViewById<TextView>(R.id.mTabNum0)!!.text == "2" }

        val list = activity.findViewById<RecyclerView>(R.id.mContentList0)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.word_text)!!.text == "apple" }
        row.findViewById<LinearLayout>(R.id.mWordItem)!!.performLongClick()
        activity.findViewById<Button>(R.id.mMultiDeleteBtn)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

        SignedIn.idleUntil { activity.findViewById<TextView>(R.id.mTabNum0)!!.text == "1" }
        val onServer = runBlocking { WordBookController.updateMyVocabularyInfo() }
        assertEquals(listOf("river"), ((onServer as com.mobile.shannon.base.service.Result2.Success<*>).data as com.mobile.shannon.pax.entity.dictionary.VocabListWithInfo).list.map { it.word })
    }

    /** Job 5.7: the export, reached from the word book's settings sheet, lists the words and asks a non-member to join. */
    @Test
    fun exportListsMyWordsAndAsksForMembership() {
        SignedIn.newUser()
        runBlocking { WordBookController.addWord("harbour", null) }
        WordBookController.vocabInfoUpdated = false
        val app = RuntimeEnvironment.getApplication()
        val book = Robolectric.buildActivity(WordListActivity::class.java, Intent(app, WordListActivity::class.java)).setup().get()
        SignedIn.idleUntil { book.findViewById<TextView>(R.id.mTabNum0)!!.text == "1" }
        book.findViewById<android.view.View>(R.id.mSettingBtn)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mExportTv)!!.performClick()
        val exportIntent = shadowOf(book).nextStartedActivity
        assertEquals(WordListExportActivity::class.java.name, exportIntent.component!!.className)

        val export = Robolectric.buildActivity(WordListExportActivity::class.java, exportIntent).setup().get()
        val exportBtn = export.findViewById<android.view.View>(R.id.mExportBtn)!!
        SignedIn.idleUntil { exportBtn.visibility == android.view.View.VISIBLE }
        assertEquals(listOf("harbour"), export.words!!.map { it.query })
        exportBtn.performClick()
        SignedIn.idleUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
    }
}
