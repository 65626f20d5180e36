/*
 * Reports the "share" daily task and posts an EventBus event from the callback given to
 * reportDailyTaskComplete.
 */
package com.mobile.shannon.pax.common

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.ShareTaskReportSuccessEvent
import org.greenrobot.eventbus.EventBus

suspend fun reportShareTask(extras: Map<String, String>?) {
    UserController.reportDailyTaskComplete("share", extras) {
        // The event carries the same extras the caller passed, possibly null.
        EventBus.getDefault().post(ShareTaskReportSuccessEvent(extras))
    }
}
