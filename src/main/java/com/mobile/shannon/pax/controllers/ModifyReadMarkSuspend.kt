package com.mobile.shannon.pax.controllers

import app.api.ReadMarkApi
import com.mobile.shannon.pax.entity.read.ReadMarkModifyRequest

/**
 * Replaces a mark's content by wrapping the id and new text in a modify request.
 */
public suspend fun modifyReadMarkSuspend(markId: Int, newContent: String): Any? {
    val service: ReadMarkApi = ReadController.api
    return service.modifyReadMark(ReadMarkModifyRequest(markId, newContent))
}
