package com.mobile.shannon.pax.controllers

import app.api.ReadMarkApi

/**
 * Queries how many marks match a reading, filter and optional index range, passing each argument
 * straight through.
 */
public suspend fun queryReadMarkNumSuspend(
    readId: String,
    readType: String,
    filter: String?,
    startIndex: Int?,
    endIndex: Int?,
    listPosition: Int?): Any? {
    val service: ReadMarkApi = ReadController.api
    return service.queryMarkTotal(readId, readType, filter, startIndex, endIndex, listPosition)
}
