/*
 * Deletes all stored reads from the database through ReadController, then reloads the cache
 * screen's data.
 */
package com.mobile.shannon.pax.read.newsread

import com.mobile.shannon.pax.controllers.ReadController

internal class ClearCacheAction(private val activity: ReadCacheActivity) {
    suspend fun invoke() {
        ReadController.deleteAllReadFromDatabase {
            activity.initData()
        }
    }
}
