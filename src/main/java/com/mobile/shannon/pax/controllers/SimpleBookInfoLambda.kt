/*
 * Loads a book by its id through ReadController's API.
 */
package com.mobile.shannon.pax.controllers

class SimpleBookInfoLambda(private val bookId: String) {
    suspend operator fun invoke() = ReadController.api.getBook(bookId)
}
