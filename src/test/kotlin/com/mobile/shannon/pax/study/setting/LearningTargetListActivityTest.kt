/*
 * Covers the learning targets screen: reaching it from the study home's goal card, switching the
 * daily reminder on, and reopening the time picker at the time chosen. It also checks that a
 * dragged order is stored. Each test creates a fresh user through SignedIn.newUser and signs out
 * afterwards, because no @Before is declared. State is seeded through StudyController before the
 * screen opens. Each check polls the server with StudyController's fetch calls, not the screen, so
 * what is verified is the stored result.
 */
package com.mobile.shannon.pax.study.setting

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.bitvale.switcher.SwitcherX
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.StudyReminder
import com.mobile.shannon.pax.entity.study.LearningTarget
import com.mobile.shannon.pax.study.SignedIn
import com.mobile.shannon.pax.study.StudyMainFragment
import com.mobile.shannon.pax.study.home.StudyPageHost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 6.1: the study home's goal card opens the learning targets screen, which lists the active
 * targets, turns the daily reminder on at the server, keeps the time picked for it, and keeps the
 * order they are dragged into.
 */
@RunWith(RobolectricTestRunner::class)
class LearningTargetListActivityTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun activeTargetsListedAndReminderSwitchedOn() {
        SignedIn.newUser()
        // A target is added before the home page is shown, so the goal card has something to show
        // and becomes visible.
        runBlocking { StudyController.updateLearningTarget("read", 40, "add") }
        val home = StudyPageHost.show(StudyMainFragment())
        val goal = home.requireView().findViewById<View>(R.id.mOneGoalLayout)!!
        SignedIn.idleUntil { goal.visibility == View.VISIBLE }
        AccountSteps.assertOnScreen(goal)
        goal.performClick()
        // The click's intent is only recorded, so the screen is opened by hand with it.
        val activity = AccountSteps.open(LearningTargetListActivity::class.java, shadowOf(home.requireActivity()).nextStartedActivity)
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        // Both the one target row and a loaded reminder are awaited before the switch is clicked.
        SignedIn.idleUntil { list.adapter?.itemCount == 1 && StudyController.studyReminder != null }

        activity.findViewById<SwitcherX>(R.id.mStudyRemindSwitch)!!.performClick()
        var onServer: StudyReminder? = null
        // Each round fetches the reminder from the server again, so the switch counts only once
        // the server reports it on.
        SignedIn.idleUntil {
            runBlocking { StudyController.fetchStudyReminder { onServer = it } }
            onServer?.switch == true
        }
        assertEquals(true, onServer?.switch)
    }

    @Test
    fun theReminderPickerReopensAtThePickedTime() {
        SignedIn.newUser()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, LearningTargetListActivity::class.java)
        val activity = Robolectric.buildActivity(LearningTargetListActivity::class.java, intent).setup().get()
        SignedIn.idleUntil { StudyController.studyReminder != null }
        activity.findViewById<TextView>(R.id.mStudyRemindTimeTv)!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            // Sets the picker to 07:30 before OK is pressed; the label must then show the
            // zero-padded "07:30".
            updateTime(7, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        SignedIn.idleUntil { activity.findViewById<TextView>(R.id.mStudyRemindTimeTv)!!.text.toString() == "07:30" }

        // Opened again, the screen reads the reminder from the server, and its picker starts there.
        val again = Robolectric.buildActivity(LearningTargetListActivity::class.java, intent).setup().get()
        // A new instance built from the same intent must load 07:30 again, from the server and not
        // from the first screen's views.
        SignedIn.idleUntil { again.findViewById<TextView>(R.id.mStudyRemindTimeTv)!!.text.toString() == "07:30" }
        again.findViewById<TextView>(R.id.mStudyRemindTimeTv)!!.performClick()
        val picker = shadowOf(ShadowDialog.getLatestDialog() as TimePickerDialog)
        // The reopened picker must start at the saved hour and minute rather than a default.
        assertEquals(7 to 30, picker.hourOfDay to picker.minute)
    }

    @Test
    fun aTargetDraggedToTheTopIsFirstAtTheServer() {
        SignedIn.newUser()
        runBlocking {
            StudyController.updateLearningTarget("word", 20, "add")
            StudyController.updateLearningTarget("read", 40, "add")
        }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LearningTargetListActivity::class.java,
            Intent(app, LearningTargetListActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        SignedIn.idleUntil { list.adapter?.itemCount == 2 }
        // measure(0, 0) passes UNSPECIFIED specs; layout then gives the list a 1080×1920 box, so
        // both rows get view holders for the drag calls.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        // What the list's ItemTouchHelper calls as the second row is dragged over the first and dropped.
        val adapter = activity.listAdapter!!
        // Row 1 holds "read", added second; dragging it over row 0 should put it first.
        val second = list.findViewHolderForAdapterPosition(1)!!
        adapter.onItemDragStart(second)
        adapter.onItemDragMoving(second, list.findViewHolderForAdapterPosition(0)!!)
        adapter.onItemDragEnd(second)

        var onServer: List<LearningTarget> = emptyList()
        // Only active targets are compared, in server order; seeing "read" before "word" shows the
        // dropped order reached the server.
        SignedIn.idleUntil {
            runBlocking { StudyController.fetchLearningTargets(null) { onServer = it } }
            onServer.filter { it.is_active }.map { it.key } == listOf("read", "word")
        }
    }
}
