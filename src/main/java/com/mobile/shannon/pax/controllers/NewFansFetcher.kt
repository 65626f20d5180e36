package com.mobile.shannon.pax.controllers

/**
 * 功能：分页获取新增粉丝消息列表。
 */
suspend fun fetchNewFans(start: Int, limit: Int) =
    UserController.service.getNewFansList(start, limit)
