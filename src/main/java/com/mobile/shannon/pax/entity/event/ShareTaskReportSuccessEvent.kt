/*
 * An event that carries an optional string-to-string share info map, which is null when none is
 * given.
 */
package com.mobile.shannon.pax.entity.event

data class ShareTaskReportSuccessEvent(
    val shareInfo: Map<String, String>? = null
)
