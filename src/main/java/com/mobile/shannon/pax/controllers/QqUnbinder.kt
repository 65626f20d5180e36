package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.UnbindRequest

/**
 * 功能：解绑 QQ 账号。
 */
suspend fun unbindQq() =
    UserController.service.unbindAccount(UnbindRequest("qq"))
