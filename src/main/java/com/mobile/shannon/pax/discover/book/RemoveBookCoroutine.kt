package com.mobile.shannon.pax.discover.book

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.file.common.Book

suspend fun BookCacheListActivity.removeBookCoroutine(book: Book?) {
    // The book argument may be null and is passed through unchanged. The list is reloaded only
    // after the delete finishes.
    ReadController.deleteBookFromDatabase(book)
    initData()
}
