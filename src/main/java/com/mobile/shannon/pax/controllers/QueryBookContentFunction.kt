/*
 * Saves a book's accumulated text to the database as one part, keyed from -1 and the book's id.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.read.BookPartContent
import java.lang.StringBuffer

internal class QueryBookContentFunction(private val book: Book, private val wholeContent: StringBuffer) {
  suspend operator fun invoke() {
    val partName = ReadController.buildPartKey(-1, book.bookId)
    // The buffer is converted to a string only here, so text appended before invocation is what
    // gets saved.
    ReadController.saveBookPartContentToDataBase(
        BookPartContent(partName, wholeContent.toString())
    )
  }
}
