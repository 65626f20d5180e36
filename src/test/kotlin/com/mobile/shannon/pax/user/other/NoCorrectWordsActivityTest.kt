/*
 * Reads the proofreader's kept words into an editable field, lets the user change them and saves
 * them back. The field shows the words as one text, each followed by a comma. Saving sends that
 * text to the server, which then answers with a plain list of words. Signing out before and after
 * each test keeps accounts apart.
 */
package com.mobile.shannon.pax.user.other

import android.widget.EditText
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.GetCustomWordsResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5.8: the words the proofreader leaves alone, read from the server, edited and saved back. */
@RunWith(RobolectricTestRunner::class)
class NoCorrectWordsActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun keptWordsAreShownEditedAndSaved() {
        AccountSteps.signInByPhone("13856000011")
        runBlocking { WordBookController.removeNoCorrectWord("Pitaya,") }
        val screen = AccountSteps.open(NoCorrectWordsActivity::class.java)
        val content = screen.findViewById<EditText>(R.id.mContentEt)!!
        // The screen loads the words asynchronously, so this waits for the field to show them in
        // their comma-ended form.
        AccountSteps.idleUntil("the kept words") { content.text.toString() == "Pitaya," }

        content.setText("Pitaya,Shannon,")
        val submit = screen.findViewById<TextView>(R.id.mSubmitBtn)!!
        AccountSteps.assertOnScreen(content)
        AccountSteps.assertOnScreen(submit)
        submit.performClick()
        // The submit button is disabled once the save has run, so this marks the end of the save.
        AccountSteps.idleUntil("the save") { !submit.isEnabled }
        val kept = runBlocking { WordBookController.fetchNoCorrectWords(100) }
        // The saved text "Pitaya,Shannon," comes back as two words, with no empty entry after the
        // last comma.
        assertEquals(listOf("Pitaya", "Shannon"), ((kept as Result.Success).data as GetCustomWordsResponse).words)
    }
}
