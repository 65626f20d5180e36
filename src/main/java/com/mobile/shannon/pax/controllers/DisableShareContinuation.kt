/*
 * Turns off sharing for one document, identified by its paxID, through the doc service.
 */
package com.mobile.shannon.pax.controllers

suspend fun disableShare(paxID: Long) =
    PaxDocController.docService.closeShare(paxID)
