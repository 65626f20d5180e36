package com.mobile.shannon.pax.controllers

import app.api.ReadMarkApi

/**
 * Fetches the open replies for a read mark by id.
 */
public suspend fun queryReadMarkReplySuspend(id: Int): Any? {
    val service: ReadMarkApi = ReadController.api
    return service.getOpenReadMarkReplies(id)
}
