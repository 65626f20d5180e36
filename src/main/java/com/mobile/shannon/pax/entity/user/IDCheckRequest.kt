/*
 * Nullable ID number and name sent for an ID check.
 */
package com.mobile.shannon.pax.entity.user

data class IDCheckRequest(
    val id_num: String?,
    val name: String?
)
