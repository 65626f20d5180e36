/*
 * Carries phone, login_tag, salt, time and sign; all may be null, and time is a Long.
 */
package com.mobile.shannon.pax.entity.user

data class ThirdPartyVerifyCodeRequest(
    val phone: String?,
    val login_tag: String?,
    val salt: String?,
    val time: Long?,
    val sign: String?
)
