/*
 * Callback for a remote book query that hands each non-null result to TestContentCoroutine on the
 * main dispatcher.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.entity.file.common.Book
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BookLoadedCallback(
        private val scopeIO: CoroutineScope,
        private val activity: BookReadActivityNew
) : (Book?) -> Unit {
    override fun invoke(loadedBook: Book?) {
        // A null result is dropped silently. The UI work is launched on Main because it touches
        // views.
        loadedBook?.let { book -> scopeIO.launch(Dispatchers.Main) { activity.TestContentCoroutine(book) } }
    }
}
