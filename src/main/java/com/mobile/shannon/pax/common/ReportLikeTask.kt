/*
 * Reports the "like" daily task to UserController with no extra fields.
 */
package com.mobile.shannon.pax.common

import com.mobile.shannon.pax.controllers.UserController

suspend fun reportLikeTask() {
    UserController.reportDailyTask("like")
}
