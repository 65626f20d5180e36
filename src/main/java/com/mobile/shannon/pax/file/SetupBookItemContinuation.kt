/*
 * Starts a coroutine that loads a book's reading percentage and shows it in the given text view,
 * hiding the view when the percentage is negative.
 */
package com.mobile.shannon.pax.file

import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.bookread.BookReadPercentCoroutine
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun setupBookItemContinuation(adapter: PaxFileMultipleItemAdapter, book: Book?, progressTv: QuickSandFontTextView) {
    // The reading progress is only loaded when the context is also a coroutine scope
    val scope = adapter.mContext as? CoroutineScope
    // A null book gives a null id, which is still handed to the loader.
    val bookId = book?.id()
    val onProgress: (Int) -> Unit = { percent ->
        if (percent >= 0) {
            progressTv.setVisible(true)
            // For example, a percent of 42 is shown as "42%".
            progressTv.text = "$percent%"
        } else {
            progressTv.setGone(true)
        }
    }
    scope?.launch(block = BookReadPercentCoroutine(bookId, null, onProgress))
}
