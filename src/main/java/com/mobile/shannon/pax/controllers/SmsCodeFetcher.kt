package com.mobile.shannon.pax.controllers

/**
 * 功能：发送短信验证码前获取 server_key。
 */
suspend fun fetchSmsCode() =
    UserController.service.getServerKey()
