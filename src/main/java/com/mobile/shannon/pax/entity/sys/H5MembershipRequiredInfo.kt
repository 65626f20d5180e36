package com.mobile.shannon.pax.entity.sys

/**
 * What an H5 page sends when a function needs membership: the hint to show, where the request
 * came from and which membership it needs.
 */
data class H5MembershipRequiredInfo(
    val msg: String?,
    val source: String?,
    val targetVip: String?
)
