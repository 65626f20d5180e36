/*
 * Returns the read API's catalogue for one book id, untyped.
 */
package com.mobile.shannon.pax.controllers

suspend fun bookCatalogue(bookId: String): Any? {
    return ReadController.api.getBookCatalogue(bookId)
}
