/*
 * Loads a read through getRead, always with withOutline false and fromCache true.
 */
package com.mobile.shannon.pax.controllers

suspend fun readAlternateCoroutine(type: String, id: String, partID: Int?) =
    ReadController.api.getRead(type, id, partID, withOutline = false, fromCache = true)
