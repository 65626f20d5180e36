/*
 * Fills the bilingual reader with book details. For the BOOK type it uses the cached bookInfo or
 * fetches it; other types get a BookInfo built from the current book's type and titles.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.BookInfo

suspend fun BookReadBilingualActivity.loadBookContent() {
    if (BookReadUserInfoReceiver.currentBook.type() == PaxFileType.BOOK.requestType) {
        if (bookInfo != null) {
            applyBookInfo(bookInfo!!)
        } else {
            ReadController.getBookInfo(BookReadUserInfoReceiver.currentBook.id()) {
                // A null fetch result applies nothing and leaves the screen unchanged.
                if (it != null) {
                    applyBookInfo(it)
                }
            }
        }
    } else {
        applyBookInfo(BookInfo(type = BookReadUserInfoReceiver.currentBook.type(),
            title_en = BookReadUserInfoReceiver.currentBook.titleEn,
            title_zh = BookReadUserInfoReceiver.currentBook.titleZh))
    }
}
