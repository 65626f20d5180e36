/*
 * Sends an "exam_content" daily-task report whose extras map carries the exam's title, id, tag and
 * type as strings.
 */
package com.mobile.shannon.pax.common

import com.mobile.shannon.pax.controllers.UserController
import java.util.HashMap

suspend fun reportExamContent(title: String, id: String, tag: String, type: String) {
    val extras = HashMap<String, String>().apply {
        this["title"] = title
        this["id"] = id
        this["tag"] = tag
        this["type"] = type.toString()
    }
    UserController.reportDailyTask("exam_content", extras)
}
