/*
 * Fetches book information for one book ID through the reading API.
 */
package com.mobile.shannon.pax.controllers

class ReadBookInfoContinuation(private val bookId: String) {
    suspend operator fun invoke() = ReadController.api.getBookInfo(bookId)
}
