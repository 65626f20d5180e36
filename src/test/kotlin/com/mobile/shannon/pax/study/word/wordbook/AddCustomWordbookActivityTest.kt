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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 6.4: a custom word book typed in (name, description, at least 30 words) is created on the server. */
@RunWith(RobolectricTestRunner::class)
class AddCustomWordbookActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun typedWordBookIsCreated() {
        AccountSteps.signInByPhone("13856000021")
        val words = (1..30).map { "harbour$it" }
        // The selector's add button opens the editor with no book's id.
        val editor = AccountSteps.open(AddCustomWordbookActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AddCustomWordbookActivity::class.java).putExtra("id", -1))
        editor.findViewById<EditText>(R.id.mNameEt)!!.setText("Harbour words")
        editor.findViewById<EditText>(R.id.mDescEt)!!.setText("From the port trip")
        editor.findViewById<EditText>(R.id.mWordEt)!!.setText(words.joinToString("\n") + "\nharbour1")
        editor.findViewById<View>(R.id.mConfirmBtn)!!.performClick()

        AccountSteps.idleUntil("the editor to close") { editor.isFinishing }
        var books: List<CustomWordBook> = emptyList()
        runBlocking { StudyController.getCustomVocabBooks(false, null) { books = it.list.orEmpty() } }
        var saved: CustomWordBook? = null
        runBlocking { StudyController.syncCustomWordBook(books.single().id!!, null) { saved = it } }
        assertEquals("Harbour words", saved!!.name)
        assertEquals(words, saved!!.words)
    }
}
