/*
 * Tests the dialog that TranslationDialogs opens for a sentence over a freshly set-up
 * WordQueryActivity. Each test signs its own phone number in with DictionaryTesting.logIn, opens
 * the dialog, presses a button, then polls with waitUntil while the app's calls to StandInBackend
 * finish. Results are read in three ways: from rows that rowViews binds afresh out of the dialog's
 * list, from Robolectric's MediaRecorder and MediaPlayer shadows, or from the server's collection
 * folder.
 */
package com.mobile.shannon.pax.dictionary

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.dictionary.sentence.RecorderHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.controllers.tts.TtsAudioController
import com.mobile.shannon.pax.dictionary.DictionaryTesting.logIn
import com.mobile.shannon.pax.dictionary.DictionaryTesting.recordPlayback
import com.mobile.shannon.pax.dictionary.DictionaryTesting.rowViews
import com.mobile.shannon.pax.dictionary.DictionaryTesting.waitUntil
import com.mobile.shannon.pax.widget.CenteredImageSpan as PaxImageSpan
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource

/**
 * Jobs 5.4 and 5.5 in the sentence dialog that a tap on a sentence opens: its translation and
 * grammar notes, and following it: the sentence read aloud, the user's recording played back. The
 * sentence collected lands in My collection.
 */
@RunWith(RobolectricTestRunner::class)
class SentenceTranslationDialogTest {

    /**
     * The Robolectric application, used for the activity intent, the permission grant and the
     * cache directory that the recording lands in.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val sentence = "The sun is bright."

    /**
     * Each call sets up a new WordQueryActivity through setup() and shows the dialog over it, so
     * the dialog has a resumed activity to attach to.
     */
    private fun openSentence() = TranslationDialogs.showSentenceTranslationDialog(
        Robolectric.buildActivity(WordQueryActivity::class.java, Intent(app, WordQueryActivity::class.java)).setup().get(),
        sentence)

    @Test
    fun theSentenceIsTranslatedAndExplainedBehindTheVipMark() {
        logIn("13800000054")
        val dialog = openSentence()
        // Each binding of the row asks for its own translation and analysis and shows them when they come.
        val translation = rowViews<TextView>(dialog, R.id.mMultipleList, 2, R.id.mTranslationTv).single()
        // Both TextViews come from holders that rowViews creates and binds itself, so they are not
        // on the screen; single() fails if the list holds zero or several rows of type 2.
        val analysis = rowViews<TextView>(dialog, R.id.mMultipleList, 2, R.id.mAnalysisTv).single()
        // Uses the default 15-second timeout and needs both texts, since the translation and the
        // analysis may arrive at different times.
        waitUntil("translation and analysis") {
            translation.text.contains("这太阳是明亮的。") && analysis.text.contains("Subject: sun. Predicate verb: is.")
        }
        // Checked with contains, because the analysis text holds more than this gloss and begins
        // with the VIP image span.
        assertTrue(analysis.text.contains("bright: adj. 明亮的；聪明的"))
        // A free account sees both behind the VIP mark.
        for (text in listOf(translation.text, analysis.text)) {
            // getSpans(0, 1) looks only at the first character, so the VIP image must stand at the
            // very start of each text, exactly once.
            assertEquals(1, (text as Spanned).getSpans(0, 1, PaxImageSpan::class.java).size)
        }
        // The analysis view belongs to a detached holder, so rootView is that row's own top view
        // and the lookup stays inside the same bound row.
        assertEquals(View.VISIBLE, analysis.rootView.findViewById<View>(R.id.mAnalysisLayout)!!.visibility)
    }

    @Test
    fun followReadingReadsTheSentenceRecordsTheUserAndPlaysTheRecordingBack() {
        logIn("13800000055")
        // Granted through the application's shadow before the record button is ever touched.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Installed before the dialog opens, so every data source that a MediaPlayer is given
        // afterwards is captured, the recording included.
        val played = recordPlayback()
        val dialog = openSentence()
        dialog.findViewById<View>(R.id.mTTSBtn)!!.performClick()
        // The first read-aloud fetches the speech service's token.
        waitUntil("the speech token") { !TtsAudioController.aliyunToken.isNullOrBlank() }
        // The follow-read row as the sheet shows it, where a finger can hold its record button.
        val list = dialog.findViewById<RecyclerView>(R.id.mMultipleList)!!
        // Unlike rowViews, this searches only the list's attached children, so it returns null
        // until the row is laid out on the screen.
        val row = { id: Int -> (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<View>(id) } }
        // Once the translation and analysis come, the row lies under them: scroll to it.
        waitUntil("the follow-read row") { StandInBackend.server.quietMillis() > 500 && list.adapter!!.itemCount > 3 }
        // The count is checked above first, so position 2 is scrolled to only once the list holds
        // all its rows.
        list.scrollToPosition(2)
        // isShown also requires every ancestor to be visible, so the row must be attached inside
        // the showing dialog.
        waitUntil("the follow-read row on the screen") { row(R.id.mRecordBtn)?.isShown == true }
        val record = row(R.id.mRecordBtn)!!
        AccountSteps.assertOnScreen(record)

        // The recorder is read right after the press without idling the looper, so recording must
        // start within the touch handling itself.
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        // RecorderHolder keeps the recorder only while the button is held; it is cleared on
        // release, as checked below.
        val recorder = shadowOf(RecorderHolder.mediaRecorder!!)
        val file = File(app.cacheDir, "temp_follow_read_audio.amr")
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        // The recording is written to a fixed file in the app's cache directory, whose path is
        // compared here.
        assertEquals(file.absolutePath, recorder.outputPath)

        // Lifting the finger stops and releases the recorder, and the file is then played back.
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.state)
        assertNull(RecorderHolder.mediaRecorder)
        // toDataSource on the same absolute path compares equal to the source that the app gave
        // the player for that file.
        waitUntil("the recording played back") { played.contains(DataSource.toDataSource(file.absolutePath)) }
        assertEquals(View.VISIBLE, row(R.id.mFollowPlayBtn)!!.visibility)
    }

    @Test
    fun theSentenceIsCollected() {
        logIn("13800000056")
        val dialog = openSentence()
        // The collect button sends the sentence to the server; nothing is read back from the
        // dialog.
        dialog.findViewById<View>(R.id.mCollectBtn)!!.performClick()
        var titles: List<String?> = emptyList()
        waitUntil("the sentence in the collection") {
            // The server's COLLECTION folder is queried on each poll, and titles lives outside the
            // lambda so that the last poll's list is what gets asserted.
            titles = runBlocking { PaxDocController.docService.getFiles(PaxFolderType.COLLECTION.id, null, null, null, null, 0, 100, null) }
                .map { it.metadata?.title() }
            titles.isNotEmpty()
        }
        // Exactly one item, titled with the sentence, is expected in the collection.
        assertEquals(listOf(sentence), titles)
    }

    /**
     * The down time and the event time are equal, at (10, 10) inside the button, with no meta
     * state.
     */
    private fun touch(action: Int): MotionEvent =
        SystemClock.uptimeMillis().let { MotionEvent.obtain(it, it, action, 10f, 10f, 0) }
}
