/*
 * Wraps a WeChat code in a login request and sends it to bindWechat.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.WechatLoginRequest

suspend fun bindWechatCoroutine(code: String) =
    UserController.service.bindWechat(WechatLoginRequest(code = code))
