/*
 * Wraps one refresh token, which Gson sends under the JSON key "refresh_token".
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(@SerializedName("refresh_token") val refreshToken: String)
