/*
 * Fetches the current usn from the document service and returns its reply.
 */
package com.mobile.shannon.pax.controllers

suspend fun getUsn() = PaxDocController.docService.getUsn()
