/*
 * Packs a task name and its string extras into a request for completeDailyTask.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.ReportDailyTaskRequest

suspend fun reportDailyTaskCoroutine(task: String, extras: Map<String, String>) =
    UserController.service.completeDailyTask(ReportDailyTaskRequest(task, extras))
