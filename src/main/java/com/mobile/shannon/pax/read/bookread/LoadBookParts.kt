/*
 * Queries the current book and, when the result has parts, stores them on the shared current book
 * and reruns BookReadInitDataSuspend on the main thread.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.controllers.ReadController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun BookReadActivity.loadBookParts(scope: CoroutineScope) {
    ReadController.queryBook(BookReadUserInfoReceiver.currentBook, false) {
        // Null or empty parts keep the existing parts and skip reinitialisation.
        if (it != null && !it.parts.isNullOrEmpty()) {
            BookReadUserInfoReceiver.currentBook.parts = it.parts
            scope.launch(Dispatchers.Main) {
                BookReadInitDataSuspend()
            }
        }
    }
}
