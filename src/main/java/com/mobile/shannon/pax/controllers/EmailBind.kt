/*
 * Wraps the email, verification code and optional password in one BindEmailRequest and returns the
 * result of the service's bindEmail call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.BindEmailRequest

suspend fun EmailBind(email: String, verifyCode: String, password: String?) =
    UserController.service.bindEmail(
        BindEmailRequest(
            email,
            verifyCode,
            password
        )
    )
