package com.mobile.shannon.pax.controllers

/**
 * 功能：查询用户信息。
 */
suspend fun fetchUserInfo(uid: Long) =
    UserController.service.getUserInfoByUid(uid)
