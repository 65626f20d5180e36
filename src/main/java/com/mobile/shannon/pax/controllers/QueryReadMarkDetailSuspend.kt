package com.mobile.shannon.pax.controllers

import app.api.ReadMarkApi

/**
 * Fetches one read mark's details, optionally narrowed by a comment id.
 */
public suspend fun queryReadMarkDetailSuspend(readMarkId: Int, commentId: Int?): Any? {
    val service: ReadMarkApi = ReadController.api
    return service.getReadMarkInfo(readMarkId, commentId)
}
