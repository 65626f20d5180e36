package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.controllers.ReadController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun BookReadBilingualActivity.BookReadBilingualLoadBookSuspend(scope: CoroutineScope) {
    ReadController.queryBook(BookReadUserInfoReceiver.currentBook, false) {
        // Only a book that comes back with parts replaces the current parts and refreshes the view.
        if (it != null && !it.parts.isNullOrEmpty()) {
            BookReadUserInfoReceiver.currentBook.parts = it.parts
            // View setup is launched on Dispatchers.Main in the given scope, so cancelling that
            // scope also drops this refresh.
            scope.launch(Dispatchers.Main) {
                setupAdapter()
                restoreReadPosition()
                dismissBookLoading()
            }
        }
    }
}
