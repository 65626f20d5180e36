/*
 * Stores a book's whole text as a single part entry through ReadController.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.read.BookPartContent

suspend fun saveWholeBookContent(book: Book, wholeContent: StringBuffer) {
    // Part index -1 stands for the whole book
    val key = ReadController.buildPartKey(-1, book.bookId)
    // toString takes a snapshot, so anything appended to the buffer after this line is not in the
    // saved entry.
    val entity = BookPartContent(key, wholeContent.toString())
    ReadController.saveBookPartContent(entity)
}
