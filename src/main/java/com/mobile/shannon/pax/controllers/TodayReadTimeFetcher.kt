/*
 * Asks the user service for today's duration of the "read" task.
 */
package com.mobile.shannon.pax.controllers

suspend fun todayReadTime() = UserController.service.getDailyTaskDuration("read")
