/*
 * Tests WordQueryActivity and the word entry dialog that it opens: search suggestions and history,
 * tapping a word of a GetWordTextView by its span or by real touch coordinates, the word's speech,
 * and the word-book toggle, plus a lookup on the device. Each test builds a new activity with
 * openDictionary, acts on its views, then polls with waitUntil until the server's answers arrive.
 * The entry is read from ShadowDialog's latest dialog through rowViews: view type 1 is the word's
 * header row and type 6 the source-sentence row. Word-book state is checked on the server through
 * WordBookController.service, not in the dialog.
 */
package com.mobile.shannon.pax.dictionary

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.mobile.pitaya.appwriter.AccountSteps
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.dictionary.DictionaryTesting.logIn
import com.mobile.shannon.pax.dictionary.DictionaryTesting.recordPlayback
import com.mobile.shannon.pax.dictionary.DictionaryTesting.rowViews
import com.mobile.shannon.pax.dictionary.DictionaryTesting.tapWord
import com.mobile.shannon.pax.dictionary.DictionaryTesting.waitUntil
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.util.DataSource

/**
 * Jobs 5.1 to 5.3 on the dictionary screen, which the word book opens with a plain intent: looking
 * a word up, tapping a word of a text, and adding the word to the vocabulary book and taking it out.
 */
@RunWith(RobolectricTestRunner::class)
class WordQueryActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun openDictionary(): WordQueryActivity =
        Robolectric.buildActivity(WordQueryActivity::class.java, Intent(app, WordQueryActivity::class.java)).setup().get()

    /**
     * Fetches the server's vocabulary list again on each call, so it can be polled inside
     * waitUntil.
     */
    private fun vocabulary(): List<String> = runBlocking { WordBookController.service.getVocabListWithInfo().list.map { it.word } }

    @Test
    fun typingSuggestsWordsAndSearchingKeepsTheWordAndShowsItsEntry() {
        val activity = openDictionary()
        val input = activity.findViewById<EditText>(R.id.mWordConsultEt)!!
        val suggestions = activity.findViewById<RecyclerView>(R.id.mInputSuggestionList)!!

        // Two letters are enough to fill the suggestion list; the test waits for the adapter to
        // hold items before checking them.
        input.setText("br")
        waitUntil("suggestions") { suggestions.adapter!!.itemCount > 0 }
        // Both the words and their order must match.
        assertEquals(listOf("bright", "bring"), (suggestions.adapter as WordInputSuggestionListAdapter).data)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mInputSuggestionContainer)!!.visibility)

        input.setText("water")
        // onEditorAction runs the box's editor action directly with IME_ACTION_SEARCH, so no
        // keyboard is involved; it both stores the word in the history and opens its entry.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(WordSearchHistory.getHistory(true).contains("water"))
        // The searched word is expected first in the history list shown on the screen.
        assertEquals("water", (activity.findViewById<RecyclerView>(R.id.mTalmeNiaList)!!.adapter as WordConsultHistoryListAdapter).data[0])

        // Taken right after the search, so the latest dialog is the entry that the search opened.
        val entry = ShadowDialog.getLatestDialog()
        waitUntil("the entry of water") { rowViews<TextView>(entry, R.id.mContentList, 1, R.id.mWord).any { it.text.toString() == "water" } }
        val meanings = rowViews<View>(entry, R.id.mContentList, 1, R.id.mWordTranslationContainer).single()
        // texts joins every TextView inside the meanings container, so the meaning can sit in any
        // nested row.
        assertTrue(texts(meanings).contains("水"))
    }

    @Test
    fun tappingAWordOfATextShowsItsEntryItsSourceSentenceAndPlaysIt() {
        logIn("13800000052")
        // Seeds the word book with garden and a different sentence, which the entry later shows as
        // its source sentence even though the tap happens in another text.
        runBlocking { WordBookController.addWord("garden", "My mother works in the garden.") }
        val played = recordPlayback()
        val activity = openDictionary()
        val text = GetWordTextView(activity)
        // The click listeners are wired before the text is set, and the tap then goes through the
        // spans of that text.
        WordTranslationDialogHelper.setupWordClickListeners(text, activity)
        text.text = "They sat in the garden."

        // tapWord selects the clickable span that starts at the first occurrence of the word and
        // clicks it, without any real touch.
        tapWord(text, "garden")
        val entry = ShadowDialog.getLatestDialog()
        waitUntil("the source sentence") {
            rowViews<TextView>(entry, R.id.mContentList, 6, R.id.mSentenceContentTv).any { it.text.toString() == "My mother works in the garden." }
        }
        val phonetic = rowViews<TextView>(entry, R.id.mContentList, 1, R.id.mPhonetic).single().text.toString()
        // Either of the two spellings of the phonetic is accepted.
        assertTrue(phonetic, phonetic == "[ˈɡɑːdn]" || phonetic == "[ˈɡɑːrdn]")
        // The word's sound and word-book buttons show in the sheet where a finger reaches them.
        val list = entry.findViewById<RecyclerView>(R.id.mContentList)!!
        // findViewHolderForAdapterPosition returns null until the list has laid out its first row.
        waitUntil("the entry laid out") { list.findViewHolderForAdapterPosition(0) != null }
        for (id in listOf(R.id.mPhoneticAudioIv, R.id.mAddWordBookBtn)) {
            // Uses the attached holder at position 0 rather than a copy from rowViews, because
            // only attached views have a place on the screen.
            AccountSteps.assertOnScreen(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)!!)
        }

        rowViews<View>(entry, R.id.mContentList, 1, R.id.mPhoneticAudioIv).single().performClick()
        // The word's speech is cached under this directory of the cache dir, and walk searches it
        // recursively.
        val audio = File(app.cacheDir, "audio_res_cache")
        waitUntil("the word's speech") {
            audio.walk().any { it.isFile && played.contains(DataSource.toDataSource(it.absolutePath)) }
        }
        val speech = audio.walk().first { it.isFile && played.contains(DataSource.toDataSource(it.absolutePath)) }
        // The first four bytes of a RIFF file spell RIFF, so the played file is the audio itself
        // and not an error body.
        assertEquals("RIFF", String(speech.readBytes().copyOf(4)))
    }

    @Test
    fun aFingerOnTheLastWordOfAPaddedLineShowsItsEntry() {
        val activity = openDictionary()
        val text = GetWordTextView(activity)
        WordTranslationDialogHelper.setupWordClickListeners(text, activity)
        // The view is given a fixed width of 1080 pixels and a left padding of 200, then measured
        // and laid out by hand so that text.layout exists for the coordinates below.
        text.layoutParams = ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.setPadding(200, 0, 0, 0)
        text.text = "They sat in the garden"
        text.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        text.layout(0, 0, 1080, text.measuredHeight)

        val before = ShadowDialog.getLatestDialog()
        // x is the start of the last letter plus the total left padding; a hit test that ignored
        // the padding would land 200 pixels further into the line and miss the last word.
        val x = text.totalPaddingLeft + text.layout.getPrimaryHorizontal(text.text.length - 1)
        // A down and then an up at y = 1, on the first line, form a real tap that goes through the
        // view's own touch handling.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            SystemClock.uptimeMillis().let { text.dispatchTouchEvent(MotionEvent.obtain(it, it, action, x, 1f, 0)) }
        }
        val entry = ShadowDialog.getLatestDialog()
        // The dialog must be new compared with the one before the tap, and it must be showing.
        assertTrue(entry != before && entry.isShowing)
        waitUntil("the entry of garden") { rowViews<TextView>(entry, R.id.mContentList, 1, R.id.mWord).any { it.text.toString() == "garden" } }
    }

    @Test
    fun theEntryAddsTheWordWithItsSentenceAndTakesItOutAgain() {
        logIn("13800000053")
        val activity = openDictionary()
        // The entry is opened directly with the word and its sentence, which the add button stores
        // together.
        val entry = TranslationDialogs.showWordTranslationDialog(activity, "cat", "The cat sleeps on the sofa.", null)
        waitUntil("the entry of cat") { rowViews<View>(entry, R.id.mContentList, 1, R.id.mAddWordBookBtn).isNotEmpty() }
        // Rebinds the row on each call, so every reading shows the label's current state.
        val label = { rowViews<TextView>(entry, R.id.mContentList, 1, R.id.mAddWordBookTv).single().text.toString() }
        assertEquals(app.getString(R.string.add_to_wordbook), label())

        rowViews<View>(entry, R.id.mContentList, 1, R.id.mAddWordBookBtn).single().performClick()
        // Both the button's label and the server's vocabulary must change before the sentence is
        // checked.
        waitUntil("the word in the book") { label() == app.getString(R.string.already_added) && vocabulary() == listOf("cat") }
        val source = runBlocking { WordBookController.service.getSourceSentence("cat") }
        assertEquals("The cat sleeps on the sofa.", source.source_sentence)

        // A second press of the same button takes the word out again, and the label switches back.
        rowViews<View>(entry, R.id.mContentList, 1, R.id.mAddWordBookBtn).single().performClick()
        waitUntil("the word out of the book") { label() == app.getString(R.string.add_to_wordbook) && vocabulary().isEmpty() }
    }

    @Test
    fun aStoredWordWithoutItsEntryIsStillFoundOnTheDevice() {
        runBlocking { WordBookController.wordDao.insertWord(WordTranslation("kite", null)) }
        // The lookup uses Kite while the stored word is kite, so the local query finds words
        // regardless of letter case, and an entry with null translation is still found.
        assertEquals("kite", runBlocking { WordBookController.queryWordLocal("Kite") }?.word)
    }

    /**
     * Depth first: a ViewGroup yields its children's texts joined by spaces, and any other view
     * yields an empty string.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }
}
