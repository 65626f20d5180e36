/*
 * Holds a nullable token, refresh_token, key and phone, plus a need_bind_phone flag that is never
 * null.
 */
package com.mobile.shannon.pax.entity.user

data class ThirdPartyLoginResponse(
    val token: String?,
    val refresh_token: String?,
    val need_bind_phone: Boolean,
    val key: String?,
    val phone: String?
)
