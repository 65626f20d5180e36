/*
 * Binds a phone number that already carries its country code, together with a verification code,
 * through the service's bindPhone call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.BindPhoneRequest

suspend fun PhoneBind(phoneWithCountryCode: String, verifyCode: String) =
    UserController.service.bindPhone(BindPhoneRequest(phoneWithCountryCode, verifyCode))
