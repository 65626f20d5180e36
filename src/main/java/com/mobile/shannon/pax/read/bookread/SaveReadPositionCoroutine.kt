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
        // Offset 0 and books with a blank bookId are never saved.
        if (currentOffset > 0) {
            saveRecentRecord(currentOffset, BookReadUserInfoReceiver.currentBook.bookId, BookReadUserInfoReceiver.currentBook.type(), getCurrentPageText())
        }
    }
    // Schedules the next save in a new coroutine
    launch(Dispatchers.IO) { SaveReadPositionCoroutine() }
}
