package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.SetPasswordRequest

/**
 * 功能：重置用户密码。
 */
suspend fun resetPassword(password: String) =
    UserController.service.resetPassword(SetPasswordRequest(null, password, null))
