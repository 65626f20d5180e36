/*
 * Wraps the given password in a SetPaxDocPasswordRequest, sends it through the doc service and
 * returns the reply.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.SetPaxDocPasswordRequest

internal class SetPaxDocPasswordFunction(private val password: String) {
  suspend operator fun invoke(): Any? {
    return PaxDocController.docService.setPaxPassword(SetPaxDocPasswordRequest(password))
  }
}
