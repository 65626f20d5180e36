package com.mobile.shannon.pax.study.setting

import android.app.TimePickerDialog
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.SetStudyRemindTimeEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Picks the daily study reminder time, headed by [title] when given; the chosen time is saved and
 * announced with SetStudyRemindTimeEvent.
 */
fun LearningTargetListActivity.clearSchedule(title: String?) {
    val reminder = StudyController.studyReminder
    TimePickerDialog(this, { _, hour, minute ->
        launch {
            StudyController.setStudyRemindTime(hour, minute, onSuccess = {
                EventBus.getDefault().post(SetStudyRemindTimeEvent())
            })
        }
    }, reminder?.hour ?: 20, reminder?.minute ?: 0, true).apply { setTitle(title) }.show()
}
