package com.mobile.shannon.pax.discover.qa

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * Job 7.8, the rules of asking: the question page, opened as My Q&A's add button opens it (no
 * source text), refuses a blank question and one over 200 characters, and stays open.
 */
@RunWith(RobolectricTestRunner::class)
class AskQuestionActivityTest {

    @Test
    fun aBlankOrOverlongQuestionIsRefused() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000708")
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, AskQuestionActivity::class.java)
            .putExtra("read_id", null as String?).putExtra("read_type", null as String?)
        val activity = AccountSteps.open(AskQuestionActivity::class.java, intent)
        val content = activity.findViewById<EditText>(R.id.mContentEt)!!
        val send = activity.findViewById<View>(R.id.mSendBtn)!!

        content.setText("   ")
        // Typing colours Send pink; it stays readable on its bar.
        assertNotEquals((send.background as? GradientDrawable)?.color?.defaultColor, (send as TextView).currentTextColor)
        send.performClick()
        AccountSteps.idleUntil("the empty input hint") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.input_must_not_empty) }

        content.setText("a".repeat(201))
        assertEquals("201/200", activity.findViewById<TextView>(R.id.mTextCountTv)!!.text.toString())
        send.performClick()
        AccountSteps.idleUntil("the length hint") { ShadowToast.getTextOfLatestToast()?.contains("200") == true }
        assertFalse(activity.isFinishing)
    }
}
