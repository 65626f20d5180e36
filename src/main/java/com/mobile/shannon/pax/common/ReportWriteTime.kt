/*
 * Reports writing time as a "write" daily task with one "duration" extra, e.g. 600L sent as "600".
 */
package com.mobile.shannon.pax.common

import com.mobile.shannon.pax.controllers.UserController
import java.util.HashMap

suspend fun reportWriteTime(duration: Long) {
    val extras = HashMap<String, String>().apply {
        this["duration"] = duration.toString()
    }
    UserController.reportDailyTask("write", extras)
}
