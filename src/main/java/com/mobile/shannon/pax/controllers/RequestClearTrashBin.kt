/*
 * Asks docService to clear the trash bin, passing the time through unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun requestClearTrashBin(time: Long) = PaxDocController.docService.clearTrashBin(time)
