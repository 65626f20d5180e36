/*
 * Groups phone, verify_code, key and id, and each of them may be null.
 */
package com.mobile.shannon.pax.entity.user

data class ThirdPartyBindAccountRequest(
    val phone: String?,
    val verify_code: String?,
    val key: String?,
    val id: Int?
)
