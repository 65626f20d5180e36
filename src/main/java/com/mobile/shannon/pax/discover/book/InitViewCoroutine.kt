package com.mobile.shannon.pax.discover.book

import com.mobile.shannon.pax.controllers.ReadController
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes every cached book, then reloads the list from the database.
 */
internal class InitViewCoroutine(private val activity: BookCacheListActivity) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ReadController.deleteAllBookFromDatabase()
        activity.initData()
    }
}
