/*
 * Unlinks the user's Google account by sending an unbind request whose bind_type is google.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.UnbindRequest

class UnbindGoogleCoroutine {
    suspend operator fun invoke() = UserController.service.unbindAccount(UnbindRequest(bind_type = "google"))
}
