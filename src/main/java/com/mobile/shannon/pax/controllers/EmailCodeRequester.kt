package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.SendEmailRequest

/**
 * 功能：向指定邮箱发送验证码。
 */
suspend fun requestEmailCode(email: String, uuid: String, timestamp: Long, sign: String) =
    UserController.service.sendEmailVerifyCode(SendEmailRequest(email, uuid, timestamp, sign))
