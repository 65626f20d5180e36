/*
 * Loads a slice of a book from start up to limit, picking the endpoint by type.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.read.ReadBookResponse

/**
 * Only the exact string "txt" goes to readStoreTxt; any other value, "TXT" included, goes to
 * getReadBook.
 */
suspend fun readBook(type: String, id: String, start: Int?, limit: Int?): ReadBookResponse = if (type == "txt") {
    ReadController.api.readStoreTxt(id, start, limit, false, true)
} else {
    ReadController.api.getReadBook(id, start, limit, false, true)
}
