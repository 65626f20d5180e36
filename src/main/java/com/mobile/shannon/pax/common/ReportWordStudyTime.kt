/*
 * Reports word study time, using the caller's type itself as the task key.
 */
package com.mobile.shannon.pax.common

import com.mobile.shannon.pax.controllers.UserController

suspend fun reportWordStudyTime(duration: Long, type: String) {
    UserController.reportDailyTask(type, hashMapOf("duration" to "$duration"))
}
