package com.mobile.shannon.pax.controllers

/**
 * 功能：发送邮箱验证码前获取 server_key。
 */
suspend fun fetchEmailVerifyCode() =
    UserController.service.getServerKey()
