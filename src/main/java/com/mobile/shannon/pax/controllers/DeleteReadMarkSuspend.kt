package com.mobile.shannon.pax.controllers

import app.api.ReadMarkApi

/**
 * Deletes one read mark by id and returns the untyped response.
 */
public suspend fun deleteReadMarkSuspend(markId: Int): Any? {
    val service: ReadMarkApi = ReadController.api
    return service.deleteReadMark(markId)
}
