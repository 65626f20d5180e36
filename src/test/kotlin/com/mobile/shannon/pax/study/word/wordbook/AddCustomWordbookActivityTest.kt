package com.mobile.shannon.pax.study.word.wordbook

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.word.CustomWordBook
import com.mobile.shannon.pax.study.SignedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 6.4: a custom word book typed in (name, description, words) is created on the server. */
@RunWith(RobolectricTestRunner::class)
class AddCustomWordbookActivityTest {

    @Test
    fun typedWordBookIsCreated() {
        SignedIn.newUser()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AddCustomWordbookActivity::class.java,
            Intent(app, AddCustomWordbookActivity::class.java).putExtra("id", -1)).setup().get()
        activity.findViewById<EditText>(R.id.mNameEt)!!.setText("Harbour words")
        activity.findViewById<EditText>(R.id.mDescEt)!!.setText("From the port trip")
        activity.findViewById<EditText>(R.id.mWordEt)!!.setText("anchor\nquay\nferry")
        activity.findViewById<View>(R.id.mConfirmBtn)!!.performClick()

        var books: List<CustomWordBook> = emptyList()
        SignedIn.idleUntil {
            runBlocking { StudyController.getCustomVocabBooks(false, null) { books = it.list.orEmpty() } }
            books.isNotEmpty()
        }
        var saved: CustomWordBook? = null
        runBlocking { StudyController.syncCustomWordBook(books.single().id!!, null) { saved = it } }
        assertEquals("Harbour words", saved!!.name)
        assertEquals(listOf("anchor", "quay", "ferry"), saved!!.words)
    }
}
