package com.mobile.shannon.pax.study.setting

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.bitvale.switcher.SwitcherX
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.StudyReminder
import com.mobile.shannon.pax.study.SignedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 6.1: the learning targets screen lists the active targets and turns the daily reminder on at the server. */
@RunWith(RobolectricTestRunner::class)
class LearningTargetListActivityTest {

    @Test
    fun activeTargetsListedAndReminderSwitchedOn() {
        SignedIn.newUser()
        runBlocking { StudyController.updateLearningTarget("read", 40, "add") }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LearningTargetListActivity::class.java,
            Intent(app, LearningTargetListActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        SignedIn.idleUntil { list.adapter?.itemCount == 1 && StudyController.studyReminder != null }

        activity.findViewById<SwitcherX>(R.id.mStudyRemindSwitch)!!.performClick()
        var onServer: StudyReminder? = null
        SignedIn.idleUntil {
            runBlocking { StudyController.fetchStudyReminder { onServer = it } }
            onServer?.switch == true
        }
        assertEquals(true, onServer?.switch)
    }
}
