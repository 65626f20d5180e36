/*
 * Only status is var, so it can change after creation while uid and the optional fields stay
 * fixed.
 */
package com.mobile.shannon.pax.entity.user

data class SimpleUserItem(
    val uid: Long,
    var status: Int,
    val figure_url: String? = null,
    val username: String? = null
)
