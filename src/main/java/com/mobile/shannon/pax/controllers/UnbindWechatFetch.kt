/*
 * Unbinds the user's WeChat account by sending an unbind request with the type "wechat".
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.UnbindRequest

internal class UnbindWechatFetch {
    suspend operator fun invoke() = UserController.service.unbindAccount(UnbindRequest("wechat"))
}
