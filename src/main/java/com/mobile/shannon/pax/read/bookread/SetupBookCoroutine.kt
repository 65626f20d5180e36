/*
 * Decides whether a locally stored book can be shown directly or has to be fetched again.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.file.common.Book
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun BookReadActivityNew.SetupBookCoroutine(scopeIO: CoroutineScope) {
    var book: Book? = ReadController.queryBookLocal(localId = BookReadUserInfoReceiver.currentBook.id(), onSuccess = null)
    // The cache is used only if parts and pages are non-empty and the stored measure string
    // matches the current one. For example, a cached book with parts but a different measure
    // string fails this check.
    if (book?.parts.isNullOrEmpty() ||
            book?.pageMeasureInfoString != getPageMeasureInfoString() ||
            (book?.pages.isNullOrEmpty())) {
        // The loading view appears only when there is no usable local content at all. A book that
        // is merely stale is refetched without it.
        if (book == null || book.parts.isNullOrEmpty()) {
            withContext(Dispatchers.Main) { SetupBookFallbackCoroutine() }
        }
    } else {
        // book is non-null here because its parts were non-empty. The return skips the remote
        // query.
        scopeIO.launch(Dispatchers.Main) { BookCacheApplyCoroutine(book!!) }
        return
    }
    // This is reached for any invalid cache. The result is saved to the database and handed to
    // BookLoadedCallback.
    ReadController.queryBook(book = BookReadUserInfoReceiver.currentBook, saveToDatabase = true,
        onSuccess = BookLoadedCallback(scopeIO, this))
}
