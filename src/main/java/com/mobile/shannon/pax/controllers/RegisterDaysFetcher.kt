package com.mobile.shannon.pax.controllers

/**
 * 功能：获取注册天数。
 */
suspend fun fetchRegisterDays() = UserController.service.getRegisterDays()
