package com.mobile.shannon.pax.share

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 9.3: the study card shows the day's study report from the server; "more" offers the card
 * as a picture to other apps, and the share counts as the day's share task.
 */
@RunWith(RobolectricTestRunner::class)
class StudyShareCardActivityTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun studyReportCardIsSharedAsAPicture() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000931")
        // As the exam page's and the study tab's share buttons start it.
        val card = AccountSteps.open(StudyShareCardActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), StudyShareCardActivity::class.java))
        val report = card.findViewById<TextView>(R.id.mTv3)!!
        AccountSteps.idleUntil("the study report on the card") { report.text.isNotBlank() }
        assertEquals("Today I finished 0 of 7 study tasks and hold 0 Pitaya coins", report.text.toString())

        card.findViewById<View>(R.id.mShareMore)!!.performClick()
        var chooser: Intent? = null
        AccountSteps.idleUntil("the share chooser") { shadowOf(card).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        @Suppress("DEPRECATION")
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        var coins = 0
        AccountSteps.idleUntil("the share task's coins") {
            runBlocking { UserController.getPitayaCoinNum { coins = it } }
            coins == 5
        }
    }
}
