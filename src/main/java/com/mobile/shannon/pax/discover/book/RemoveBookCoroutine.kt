package com.mobile.shannon.pax.discover.book

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.file.common.Book

suspend fun BookCacheListActivity.removeBookCoroutine(book: Book) {
    // The list is reloaded only after the delete finishes.
    ReadController.deleteBookFromDatabase(book)
    initData()
}
