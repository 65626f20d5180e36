/*
 * Suspend function that requests the daily check-in from UserController's service and returns its
 * result.
 */
package com.mobile.shannon.pax.controllers

class DailyCheckInCall : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return UserController.service.dailyCheckIn()
    }
}
