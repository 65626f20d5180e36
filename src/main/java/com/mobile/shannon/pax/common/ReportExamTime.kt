/*
 * Reports an exam session as a "do_exam" daily task with its id, tag, title and type.
 */
package com.mobile.shannon.pax.common

import com.mobile.shannon.pax.controllers.UserController
import java.util.HashMap

suspend fun reportExamTime(duration: Long, id: String, tag: String, title: String, type: String) {
    val extras = HashMap<String, String>().apply {
        this["id"] = id
        // Extras hold only strings, so 90000L becomes "90000".
        this["duration"] = duration.toString()
        this["tag"] = tag
        this["title"] = title
        this["type"] = type.toString()
    }
    UserController.reportDailyTask("do_exam", extras)
}
