/*
 * Holds a head notification reply in which every field is nullable, including the exist flag.
 */
package com.mobile.shannon.pax.entity.sys

data class HeadNotificationResponse(
    val exist : Boolean?,
    val id : String?,
    val text : String?,
    val button : String?,
    val jump : String?
)
