/*
 * Loads a read through getDiscoverRead with the same fixed flags, withOutline false and fromCache
 * true.
 */
package com.mobile.shannon.pax.controllers

suspend fun readCoroutine(type: String, id: String, partID: Int?) =
    ReadController.api.getDiscoverRead(type, id, partID, withOutline = false, fromCache = true)
