/*
 * Saves the study reminder time, reading hour and minute from shared int holders only when save
 * runs, so the latest picker values are sent.
 */
package com.mobile.shannon.pax.study

import android.app.Activity
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.SetStudyRemindTimeEvent
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class RemindTimeSaveAction(
    val hourRef: Ref.IntRef,
    val minuteRef: Ref.IntRef,
    val activity: Activity
) {
    suspend fun save() {
        // The lambda shows a success toast and posts an event so subscribers can refresh; when it
        // runs is up to the controller.
        StudyController.setStudyRemindTime(hourRef.element, minuteRef.element) {
            ToastUtil.show(activity.getString(R.string.action_success), false)
            EventBus.getDefault().post(SetStudyRemindTimeEvent())
        }
    }
}
