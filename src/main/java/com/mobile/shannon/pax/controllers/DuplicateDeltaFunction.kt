/*
 * Asks the doc service to copy the file with the given pax id, returning the service's reply.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.DuplicateFileRequest

internal class DuplicateDeltaFunction(private val paxId: Long) {
  suspend operator fun invoke(): Any? {
    return PaxDocController.docService.copyFile(DuplicateFileRequest(paxId))
  }
}
