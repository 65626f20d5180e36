package com.mobile.shannon.pax.read.bookread

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.BookPage

/**
 * Deletes "my_bookmark" read marks in this page's start..end range of the current book; the
 * callback then redraws this page.
 */
suspend fun BookReadPagerAdapter.ReadMarkClauseCoroutine(page: BookPage, holder: BaseViewHolder) {
    ReadController.deleteReadMarkByFilter(
            bookId = BookReadUserInfoReceiver.currentBook.id(),
            bookType = BookReadUserInfoReceiver.currentBook.type(),
            word = null,
            bookClauseStart = page.start,
            bookClauseEnd = page.end,
            clauseFilter = "my_bookmark",
            callback = ReadMarkDeleteCallback(this, holder))
}
