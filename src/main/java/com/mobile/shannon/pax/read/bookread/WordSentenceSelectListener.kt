/*
 * Turns a sentence picked in the bilingual view into a bookmark by running
 * CreateBookmarkContinuation in the adapter's activity scope. Nothing happens when that context is
 * not a PaxBaseActivity.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import kotlinx.coroutines.launch

class WordSentenceSelectListener(private val adapter: BookReadBilingualAdapter) : GetWordTextView.AddBookMarkListener {
    override fun onAddBookMark(startIndex: Int, endIndex: Int, sentence: String) {
        // A blank book id means no book is loaded for the mark, so no bookmark is made.
        if (BookReadUserInfoReceiver.currentBook.id().isBlank()) {
            return
        }
        (adapter.context as? PaxBaseActivity)?.launch {
            CreateBookmarkContinuation(sentence, startIndex, endIndex).invoke()
        }
    }
}
