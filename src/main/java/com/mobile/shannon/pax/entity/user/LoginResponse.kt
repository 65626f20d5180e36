/*
 * Gson maps refresh_token to refreshToken; token is the only non-nullable field.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

data class LoginResponse(
        val token: String,
        @SerializedName("refresh_token") val refreshToken: String?,
        val phone: String?
)
