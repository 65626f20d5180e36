/*
 * Request body for binding a phone number with its verification code.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

data class BindPhoneRequest(
        val phone: String?,
        @SerializedName("verify_code")
        val verifyCode: String
)
