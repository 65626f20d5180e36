/*
 * Carries a list id, a group id and a completion flag that defaults to false.
 */
package com.mobile.shannon.pax.entity.exam

data class SetWordGroupCompletedRequest(
    val list_id: Int?,
    val group_id: Int?,
    val is_completed: Boolean = false
)
