package com.mobile.shannon.pax.controllers

/**
 * Suspendable function to get SMS code
 */
internal suspend fun reqThirdPartySmsCode() = UserController.service.getServerKey()
