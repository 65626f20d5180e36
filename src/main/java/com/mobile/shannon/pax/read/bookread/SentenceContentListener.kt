/*
 * Bridges the text view's add-bookmark callback to CreateSentenceBookmarkSuspend by launching it
 * in the coroutine scope of the adapter's activity.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import kotlinx.coroutines.launch

class SentenceContentListener(
    private val adapter: BookReadAdapter
) : GetWordTextView.AddBookMarkListener {
    override fun onAddBookMark(startIndex: Int, endIndex: Int, sentence: String) {
        // Nothing happens when the current book id is blank, or when the adapter's context is not
        // a PaxBaseActivity.
        if (BookReadUserInfoReceiver.currentBook.id().isNotBlank()) {
            (adapter.getAdapterContext() as? PaxBaseActivity)?.launch {
                CreateSentenceBookmarkSuspend(
                    sentence,
                    startIndex,
                    endIndex
                )
            }
        }
    }
}
