/*
 * Single checked flag returned by an ID check.
 */
package com.mobile.shannon.pax.entity.user

data class IDCheckResponse(
    val checked: Boolean
)
