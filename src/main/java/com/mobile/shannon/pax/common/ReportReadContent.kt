/*
 * Reports opened content as a "read_content" daily task, passing its title and type as extras.
 */
package com.mobile.shannon.pax.common

import com.mobile.shannon.pax.controllers.UserController
import java.util.HashMap

suspend fun reportReadContent(title: String, type: String) {
    val extras = HashMap<String, String>().apply {
        this["title"] = title
        this["type"] = type
    }
    UserController.reportDailyTask("read_content", extras)
}
