/*
 * Reports reading time as a "read" daily task with one "duration" extra, e.g. 300L sent as "300".
 */
package com.mobile.shannon.pax.common

import com.mobile.shannon.pax.controllers.UserController
import java.util.HashMap

suspend fun reportReadTime(duration: Long) {
    val extras = HashMap<String, String>().apply {
        this["duration"] = duration.toString()
    }
    UserController.reportDailyTask("read", extras)
}
