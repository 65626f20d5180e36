/*
 * Saves one book part content through ReadController, passing the value on unchanged even when it
 * is null.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.read.BookPartContent

internal class QueryBookSaveContent(private val bookPartContent: BookPartContent?) {
    suspend operator fun invoke() {
        ReadController.saveBookPartContent(bookPartContent)
    }
}
