/*
 * Shows a book's reading progress as a percent label on a bookshelf item. invokeSuspend launches a
 * coroutine only when the adapter's context is a CoroutineScope, and runs BookReadPercentCoroutine
 * for the item's id with ProgressTextUpdater as its callback.
 */
package com.mobile.shannon.pax.user.my

import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.bookread.BookReadPercentCoroutine
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConvertProgressCoroutine(
    private val adapter: BookShelfAdapter,
    private val item: Book,
    private val progressTv: QuickSandFontTextView
) {
    private class ProgressTextUpdater(private val progressTv: QuickSandFontTextView) : Function1<Int, Unit> {
        override fun invoke(percent: Int) {
            // A non-negative percent such as 42 shows "42%"; any negative value hides the label.
            if (percent >= 0) {
                progressTv.setVisible(true)
                progressTv.text = "$percent%"
            } else {
                progressTv.setGone(true)
            }
        }
    }



    fun invokeSuspend() {
        val sCoroutineScope = adapter.adapterContext as? CoroutineScope
        val id = item.id()
        val updater = ProgressTextUpdater(progressTv)
        if (sCoroutineScope != null) {
            sCoroutineScope.launch {
                BookReadPercentCoroutine(id, null, updater).invokeSuspend()
            }
        }
    }
}
