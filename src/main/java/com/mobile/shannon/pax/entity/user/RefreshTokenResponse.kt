/*
 * Holds the returned token pair; both fields are nullable, so callers must check each.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
        val token: String?,
        @SerializedName("refresh_token") val refreshToken: String?
)
