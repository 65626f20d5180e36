package com.mobile.shannon.pax.controllers

/**
 * Suspendable function to get user info
 */
internal suspend fun getUserInfo() = UserController.service.getUserInfo()
