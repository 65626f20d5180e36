/*
 * Clears the content of every part of the book, then saves the book through ReadController; if
 * parts is null, nothing is cleared.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.Book
import kotlinx.coroutines.CoroutineScope

class BookDatabaseSaver(private val book: Book) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        book.parts?.forEach {
            it.content = null
        }
        // The save runs after the loop, so every stored part has null content.
        ReadController.saveBookToDatabase(book)
    }
}
