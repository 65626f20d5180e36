/*
 * Inserts a read response through ReadController's DAO, catching and discarding any Throwable, so
 * the caller never sees an error.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.read.ReadResponse

suspend fun postReadResponseCoroutine(readResponse: ReadResponse) {
    try {
        ReadController.readDao.insertReadResponse(readResponse)
    } catch (_: Throwable) {
    }
}
