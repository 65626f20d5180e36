/*
 * Removes the cached read at position i of the list adapter from the database, then reloads the
 * cache screen so the list reflects the deletion.
 */
package com.mobile.shannon.pax.read.newsread

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.ReadResponse

internal class DeleteCacheItemAction(private val adapter: ReadCacheListAdapter, private val i: Int, private val activity: ReadCacheActivity) {
    suspend fun invoke() {
        // The item at i must be a ReadResponse, or the cast throws.
        val response = adapter.data[i] as ReadResponse
        ReadController.deleteReadFromDatabase(response) {
            activity.initData()
        }
    }
}
