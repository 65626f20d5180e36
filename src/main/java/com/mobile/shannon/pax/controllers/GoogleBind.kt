/*
 * Wraps a Google ID token in a GoogleLoginRequest and returns the result of the service's
 * bindGoogle call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.GoogleLoginRequest

suspend fun GoogleBind(idToken: String) =
    UserController.service.bindGoogle(
        GoogleLoginRequest(
            idToken
        )
    )
