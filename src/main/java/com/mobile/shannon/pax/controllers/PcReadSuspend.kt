package com.mobile.shannon.pax.controllers

import app.api.ReadMarkApi

/**
 * Fetches the reading data for the given type, id and part, all of which may be null.
 */
public suspend fun pcReadSuspend(type: String?, id: String?, partID: Int?): Any? {
    val service: ReadMarkApi = ReadController.api
    return service.getPcRead(type, id, partID)
}
