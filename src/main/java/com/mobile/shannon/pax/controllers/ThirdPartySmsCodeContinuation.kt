/*
 * Requests a third-party SMS verification code by packing the phone number with country code,
 * login tag, UUID, timestamp and signature into one request sent through the user service.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.ThirdPartyVerifyCodeRequest

class ThirdPartySmsCodeContinuation(
    private val phoneWithCountryCode: String,
    private val loginTag: String,
    private val uuid: String,
    private val timestamp: Long,
    private val sign: String
) {
    suspend operator fun invoke() = UserController.service.sendThirdPartyVerifyCode(
        ThirdPartyVerifyCodeRequest(
            phoneWithCountryCode,
            loginTag,
            uuid,
            timestamp,
            sign
        )
    )
}
