package com.mobile.shannon.pax.discover.book

import com.mobile.shannon.pax.controllers.DiscoverController

class SearchBooksTask(
    private val activity: BooksActivity
) {
    /**
     * Requests 20 items per page; mPage advances before onBooksLoaded runs, so the next call
     * fetches the following page.
     */
    suspend fun search() {
        DiscoverController.searchBooks(
            activity.mSearchKeyword,
            activity.mPage,
            20,
            activity.mDifficulty,
            activity.mDifficultySortValue,
            activity.mLanguage,
            null,
            activity.mLength,
        ) { list ->
            activity.mPage++
            activity.onBooksLoaded(list)
        }
    }
}
