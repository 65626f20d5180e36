/*
 * Checks the custom word book editor. typeBook signs in and opens the editor through an explicit
 * intent with the extra id set to -1. It then fills the name, the description and a word list with
 * one word per line, and taps confirm. One test types 30 distinct words plus a repeat and expects
 * the editor to finish, with the server holding the book's 30 words once each in typed order. The
 * other types 29 words and expects a toast refusal, an editor left open and no book on the server.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.word.CustomWordBook
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 6.4: a custom word book typed in (name, description, at least 30 words) is created on the server. */
@RunWith(RobolectricTestRunner::class)
class AddCustomWordbookActivityTest {

    /**
     * Signing out before and after each test keeps each test's account state separate.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    /** The selector's add button opens the editor with no book's id; the book typed in is confirmed. */
    private fun typeBook(phone: String, words: List<String>): AddCustomWordbookActivity {
        AccountSteps.signInByPhone(phone)
        // The intent is built by hand so the "id" extra can be set to -1.
        val editor = AccountSteps.open(AddCustomWordbookActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AddCustomWordbookActivity::class.java).putExtra("id", -1))
        editor.findViewById<EditText>(R.id.mNameEt)!!.setText("Harbour words")
        editor.findViewById<EditText>(R.id.mDescEt)!!.setText("From the port trip")
        // Joining with "\n" puts one word per line in the single words field.
        editor.findViewById<EditText>(R.id.mWordEt)!!.setText(words.joinToString("\n"))
        editor.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        return editor
    }

    @Test
    fun typedWordBookIsCreated() {
        val words = (1..30).map { "harbour$it" }
        // This types 31 lines: harbour1 to harbour30, then harbour1 again.
        val editor = typeBook("13856000021", words + "harbour1")

        // The editor finishing is the sign that the confirm was accepted.
        AccountSteps.idleUntil("the editor to close") { editor.isFinishing }
        var books: List<CustomWordBook> = emptyList()
        // single() below requires that this account has exactly one custom book.
        runBlocking { StudyController.getCustomVocabBooks(false, null) { books = it.list.orEmpty() } }
        var saved: CustomWordBook? = null
        // The saved words are read from the book synced by the id the list returned.
        runBlocking { StudyController.syncCustomWordBook(books.single().id!!, null) { saved = it } }
        assertEquals("Harbour words", saved!!.name)
        // The expected list is the 30 distinct words in typed order, so the repeated harbour1 must
        // not be stored twice.
        assertEquals(words, saved!!.words)
    }

    @Test
    fun aBookOfFewerThanThirtyWordsIsRefused() {
        // 29 words is one short of the 30 the editor requires.
        val editor = typeBook("13856000022", (1..29).map { "quay$it" })
        // The latest toast is compared with the string resource, so the check follows the app's
        // language.
        AccountSteps.idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == editor.getString(R.string.parse_word_not_enough_hint) }
        assertFalse(editor.isFinishing)
        var books: List<CustomWordBook>? = null
        runBlocking { StudyController.getCustomVocabBooks(false, null) { books = it.list.orEmpty() } }
        // After the refusal the server must hold no custom book at all.
        assertEquals(emptyList<CustomWordBook>(), books)
    }
}
