package com.mobile.shannon.pax.controllers

/**
 * 功能：分页获取指定用户的粉丝列表。
 */
suspend fun fetchFans(uid: Long, start: Int, limit: Int) =
    UserController.service.getFans(uid, start, limit)
