/*
 * Sends an unbind request with bind_type set to phone to unbindAccount.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.UnbindRequest

suspend fun unbindPhoneCoroutine() =
    UserController.service.unbindAccount(UnbindRequest(bind_type = "phone"))
