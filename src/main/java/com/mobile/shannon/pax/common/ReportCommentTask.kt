/*
 * Reports the "comment" daily task to UserController, sending no extra fields.
 */
package com.mobile.shannon.pax.common

import com.mobile.shannon.pax.controllers.UserController

suspend fun reportCommentTask() {
    UserController.reportDailyTask("comment")
}
