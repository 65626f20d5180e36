package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.read.saveRecentRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Repeats every 5 seconds by relaunching itself after each pass, until the scope is cancelled.
 */
suspend fun BookReadActivityNew.SaveReadPositionCoroutine() {
    delay(5 * 1000)

    if (BookReadUserInfoReceiver.currentBook.bookId.isBlank().not()) {
        // Page index 0 and books with a blank bookId are never saved.
        if (mCurrPageIndex > 0) {
            saveRecentRecord(mCurrPageIndex, BookReadUserInfoReceiver.currentBook.bookId, BookReadUserInfoReceiver.currentBook.type(), getCurrentPageText())
        }
    }
    // Schedules the next save in a new coroutine
    launch(Dispatchers.IO) { SaveReadPositionCoroutine() }
}
