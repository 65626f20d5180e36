/*
 * Asks the service to unbind the account of type "email". It takes no arguments.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.UnbindRequest

suspend fun EmailUnbind() =
    UserController.service.unbindAccount(
        UnbindRequest("email")
    )
