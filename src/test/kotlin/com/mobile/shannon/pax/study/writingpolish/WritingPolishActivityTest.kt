/*
 * Covers the essay-polish screen in two ways. The first test waits for the month's remaining uses
 * to read 5, then polishes typed text through the brush button and its confirm dialog. It expects
 * the corrected text and a count of 4 before opening the history from the captured intent. The
 * second test answers the ACTION_GET_CONTENT file picker with a file Uri. It then checks that the
 * file's text fills the input and that the input counter follows edits.
 */
package com.mobile.shannon.pax.study.writingpolish

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 3.9: essay polish, opened from the Discover grid, shows the polished essay, spends one of the month's uses and opens its history; an essay file picked is read into the input. */
@RunWith(RobolectricTestRunner::class)
class WritingPolishActivityTest {

    @Test
    fun essayIsPolishedAndOneUseSpent() {
        SignedIn.newUser()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WritingPolishActivity::class.java,
            Intent(app, WritingPolishActivity::class.java)).setup().get()
        val times = activity.findViewById<TextView>(R.id.mTimesTv)!!
        // A newly signed-in user is expected to start with 5 uses this month.
        SignedIn.idleUntil { times.text == "5" }
        for (id in listOf(R.id.mBackBtn, R.id.mHistoryBtn, R.id.mImportBtn, R.id.mInputEt, R.id.mBrushBtn)) {
            AccountSteps.assertOnScreen(activity.findViewById(id)!!)
        }

        // The input has lowercase sentence starts, a double space and no final period, and the
        // expected result corrects all three.
        activity.findViewById<EditText>(R.id.mInputEt)!!.setText("i like  my town. it is quiet")
        activity.findViewById<View>(R.id.mBrushBtn)!!.performClick()
        // The brush button opens a confirm dialog, and the polish runs only from its confirm
        // button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mConfirmBtn)!!.performClick()

        val result = activity.findViewById<TextView>(R.id.mTargetTv)!!
        // Both conditions are awaited together, so the use count must drop from 5 to 4 by the time
        // the text shows.
        SignedIn.idleUntil { result.text.isNotBlank() && times.text == "4" }
        assertEquals("I like my town. It is quiet.", result.text.toString())
        SignedIn.idleUntil { activity.findViewById<View>(R.id.mResultLayout)!!.isShown }
        for (id in listOf(R.id.mCopySourceBtn, R.id.mCopyTargetBtn, R.id.mPolishBtn)) {
            AccountSteps.assertOnScreen(activity.findViewById(id)!!)
        }

        activity.findViewById<View>(R.id.mHistoryBtn)!!.performClick()
        // The history screen is built from the intent the history button started.
        val history = Robolectric.buildActivity(WritingPolishHistoryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.mContentList)!!
        // One entry is expected, the polish just done.
        SignedIn.idleUntil { (list.adapter as? WritingPolishHistoryAdapter)?.data?.size == 1 }
        for (id in listOf(R.id.mContentList, R.id.mDeleteBtn)) {
            AccountSteps.assertOnScreen(history.findViewById(id)!!)
        }
    }

    @Test
    fun anEssayFileIsReadIntoTheInput() {
        SignedIn.newUser()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WritingPolishActivity::class.java,
            Intent(app, WritingPolishActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.mImportBtn)!!.performClick()
        // nextStartedActivityForResult keeps the request, so receiveResult can answer that same
        // intent.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The file is written to the app's cache directory, so the file Uri points at something
        // the activity can read.
        val file = File(app.cacheDir, "My town.txt").apply { writeText("My town is small and quiet.") }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        val input = activity.findViewById<EditText>(R.id.mInputEt)!!
        SignedIn.idleUntil { input.text.toString() == "My town is small and quiet." }
        input.setText("")
        // Clearing the input drops the counter to "0", which shows it follows the text and not
        // only the import.
        assertEquals("0", activity.findViewById<TextView>(R.id.mInputCountTv)!!.text.toString())
    }
}
