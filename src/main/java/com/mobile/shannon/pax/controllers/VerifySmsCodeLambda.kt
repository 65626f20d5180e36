/*
 * Verifies an SMS code, stores the returned token and refresh token, and returns the response.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.LoginResponse
import com.mobile.shannon.pax.entity.user.VerifySmsCodeRequest

suspend fun verifySmsCode(request: VerifySmsCodeRequest): LoginResponse {
    val loginResponse = UserController.service.verifySmsCode(request)
    // If the service call throws, this line is never reached and stored tokens stay untouched.
    UserController.storeTokens(loginResponse.token, loginResponse.refreshToken)
    return loginResponse
}
