package com.mobile.shannon.pax.controllers

import app.api.ReadMarkApi

/**
 * Deletes the read marks matching the given position range and optional filter through
 * ReadController.api, returning the raw response.
 */
public suspend fun deleteReadMarkByFilterSuspend(
    readId: String,
    readType: String,
    listPosition: Int?,
    start_idx: Int,
    end_idx: Int,
    filter: String?): Any? {
    val service: ReadMarkApi = ReadController.api
    return service.deleteReadMarksByFilter(readId, readType, listPosition, start_idx, end_idx, filter)
}
