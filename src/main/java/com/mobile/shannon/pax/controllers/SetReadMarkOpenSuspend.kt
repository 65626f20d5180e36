package com.mobile.shannon.pax.controllers

import app.api.ReadMarkApi

/**
 * Sets whether a read mark is open and returns the untyped service response.
 */
public suspend fun setReadMarkOpenSuspend(markId: Int, isOpen: Boolean): Any? {
    val service: ReadMarkApi = ReadController.api
    return service.updateReadMarkOpen(markId, isOpen)
}
