/*
 * Sends one request to create a read mark through ReadController.api and returns its result.
 */
package com.mobile.shannon.pax.controllers

import app.api.ReadMarkApi
import com.mobile.shannon.pax.entity.read.ReadMarkCreateRequest

public suspend fun createReadMarkSuspend(
    readId: String,
    readType: String,
    markContent: String,
    originContent: String,
    listPosition: Int?,
    startIndex: Int?,
    endIndex: Int?,
    isOpen: Boolean,
    title: String?,
    type: String?): Any? {
    val service: ReadMarkApi = ReadController.api
    // Nullable position fields and title and type are passed into the request as they are, and the
    // response is returned untyped without being checked.
    return service.createReadMark(
        ReadMarkCreateRequest(
            readId = readId,
            readType = readType,
            markContent = markContent,
            originContent = originContent,
            listPosition = listPosition,
            startIndex = startIndex,
            endIndex = endIndex,
            isOpen = isOpen,
            title = title,
            type = type
        )
    )
}
