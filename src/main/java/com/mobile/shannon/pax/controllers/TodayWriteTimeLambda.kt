/*
 * Fetches today's daily task duration for writing, returned untyped.
 */
package com.mobile.shannon.pax.controllers

suspend fun todayWriteTime(): Any? {
    return UserController.service.getDailyTaskDuration("write")
}
