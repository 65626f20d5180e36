package com.mobile.shannon.pax.discover.book

import com.mobile.shannon.pax.controllers.DiscoverController
import kotlinx.coroutines.CoroutineScope

class SearchBooksTask(
    private val activity: BooksActivity
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        search()
    }

    /**
     * Requests 20 items per page; page advances before onBooksLoaded runs, so the next call
     * fetches the following page.
     */
    suspend fun search() {
        DiscoverController.searchBooks(
            activity.searchKeyword,
            activity.page,
            20,
            activity.difficulty,
            activity.difficultySortValue,
            activity.language,
            "",
            activity.length,
        ) { list ->
            activity.page++
            BooksActivity.onBooksLoaded(activity, list)
        }
    }
}
