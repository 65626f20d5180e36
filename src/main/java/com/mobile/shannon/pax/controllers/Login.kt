/*
 * Logs in with an account plus either a password or a verification code. It then stores the
 * returned token and refresh token before handing back the response.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.LoginRequest
import com.mobile.shannon.pax.entity.user.LoginResponse
import app.util.CommonUtils

suspend fun Login(account1: String, verifyCode: String?, password: String): LoginResponse {
    val response = UserController.service.login(
        LoginRequest(
            account1,
            CommonUtils.formatCredential(verifyCode),
            CommonUtils.formatCredential(password),
            // Without a verification code the password flow is used.
            if (verifyCode.isNullOrBlank()) "password" else "sms"
        )
    ).apply {
        // apply stores the tokens and then yields the same response. If the login call throws,
        // nothing is stored.
        UserController.storeTokens(token, refreshToken)
    }
    return response
}
