package com.mobile.shannon.pax.read.bookread.bookpreview

import com.mobile.shannon.pax.util.dialog.DialogInputListener
import kotlinx.coroutines.coroutineScope

/** Loads the whole book behind the progress dialog, then opens the reader. */
suspend fun loadBookCoroutine(activity: BookPreviewActivity, listener: DialogInputListener) = coroutineScope {
    with(activity) { loadBook(listener) }
}
