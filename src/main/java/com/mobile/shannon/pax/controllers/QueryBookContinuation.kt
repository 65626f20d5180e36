/*
 * Hands the given book part content to ReadController to be saved.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.read.BookPartContent

suspend fun queryBookContinuation(bookPartContent: BookPartContent) {
    ReadController.saveBookPartContent(bookPartContent)
}
