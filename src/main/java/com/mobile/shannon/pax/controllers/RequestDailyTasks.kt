/*
 * Suspends on the user service's daily task request and returns its result unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun requestDailyTasks() = UserController.service.getDailyTasks()
