/*
 * Sets each part's content to null, skipping a null parts list, then saves the book.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.Book

suspend fun clearBookParts(book: Book) {
    book.parts?.forEach { it.content = null }
    ReadController.saveBookToDatabase(book)
}
