package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.SendSmsRequest

/**
 * 功能：向指定手机号发送验证码短信。
 */
suspend fun requestSmsCode(
  phoneWithCountryCode: String,
  uuid: String,
  timestamp: Long,
  sign: String
) =
    UserController.service.sendSms(
        SendSmsRequest(
            phoneWithCountryCode,
            uuid,
            timestamp,
            sign
        )
    )
