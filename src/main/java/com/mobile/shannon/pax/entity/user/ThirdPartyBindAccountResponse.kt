/*
 * Holds a nullable token and refresh_token alongside a need_bind_phone flag that is never null.
 */
package com.mobile.shannon.pax.entity.user

data class ThirdPartyBindAccountResponse(
    val token: String?,
    val refresh_token: String?,
    val need_bind_phone: Boolean
)
