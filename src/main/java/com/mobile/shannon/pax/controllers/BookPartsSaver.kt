/*
 * Works out each part's offsets into the book's concatenated text and joins that text. It then
 * hands the text, each part's content and the book to save routines. For each part, the offset
 * setting, text appending and optional part save all happen in one pass. The whole-text save,
 * final book step and history entry follow after the pass. Nothing is done when the response
 * carries no parts.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.read.BookPartContent
import com.mobile.shannon.pax.entity.read.ReadBookResponse
import com.mobile.shannon.pax.read.bookread.BookCacheHistoryConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Gives the parts their offsets and saves the whole text, then, as saveToDatabase chooses, saves
 * each part and the book, blocking the caller or launching on Dispatchers.IO, as isBlocking chooses.
 */
class BookPartsSaver(private val book: Book, private val isBlocking: Boolean, private val saveToDatabase: Boolean = true) : (ReadBookResponse) -> Unit {
    override fun invoke(response: ReadBookResponse) {
        book.parts = response.parts
        val parts = book.parts
        // A null or empty parts list skips everything, including the history entry, though
        // book.parts has already been overwritten with it.
        if (parts != null && parts.isNotEmpty()) {
            val allText = StringBuffer("")
            // Each part's offsets continue from the end of the previous part.
            book.parts?.forEachIndexed { index, bookPart ->
                bookPart.bookId = book.bookId
                // The first part starts at 0; for example, contents of lengths 5 and 3 give ranges
                // 0–5 and 5–8.
                if (index == 0) {
                    bookPart.partStart = 0
                    bookPart.partEnd = bookPart.content.toString().length
                } else {
                    // The previous part's partEnd was set in an earlier iteration of this same
                    // loop, so parts must be handled in index order.
                    bookPart.partStart = book.parts!![index - 1].partEnd
                    bookPart.partEnd = bookPart.partStart + bookPart.content.toString().length
                }
                // Each part's content is appended in the same order and with the same text its
                // offsets were measured from, so those offsets index into allText.
                allText.append(bookPart.content)
                // This skips only the per-part save; offsets and allText are still built for this
                // part.
                if (!saveToDatabase) return@forEachIndexed
                val bookContent = BookPartContent(ReadController.buildPartKey(index, book.bookId), bookPart.content ?: "")
                if (isBlocking) {
                    // Each part's save finishes before the next part is processed.
                    runBlocking { queryBookContinuation(bookContent) }
                } else {
                    // These launches are not awaited, so part saves may run in any order and after
                    // invoke returns.
                    GlobalScope.launch(Dispatchers.IO) { queryBookContinuation(bookContent) }
                }
            }
            if (isBlocking) {
                runBlocking { saveWholeBookContent(book, allText) }
                // Parts are cleared only after the whole text has been saved, because both calls
                // block in sequence.
                if (saveToDatabase) runBlocking { clearBookParts(book) }
            } else {
                // The non-blocking path uses different save routines from the blocking branch, and
                // both launches may run concurrently with the per-part saves.
                GlobalScope.launch(Dispatchers.IO) { QueryBookContentFunction(book, allText)() }
                if (saveToDatabase) GlobalScope.launch(Dispatchers.IO) { BookDatabaseSaver(book).invoke(this) }
            }
            // History is added at once, so in non-blocking mode the launched saves may not have
            // finished yet.
            if (saveToDatabase) BookCacheHistoryConfig.addHistory(book.id())
        }
    }
}
