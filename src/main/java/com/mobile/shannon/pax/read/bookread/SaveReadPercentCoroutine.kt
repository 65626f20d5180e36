/*
 * Stores the reading percent as a user config, keyed by the current book's id plus
 * "_read_percent".
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.controllers.UserController

suspend fun saveReadPercentCoroutine(percent: Int) {
    UserController.setUserConfig("${BookReadUserInfoReceiver.currentBook.id()}_read_percent", percent.toString(), null)
}
