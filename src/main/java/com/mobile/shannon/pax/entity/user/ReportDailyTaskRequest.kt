/*
 * Names a daily task to report, with optional string extras that default to null.
 */
package com.mobile.shannon.pax.entity.user

data class ReportDailyTaskRequest(val task: String, val extras: Map<String, String>? = null)
