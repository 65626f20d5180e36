/*
 * Carries a phone, a password and a verification code; Gson maps verifyCode to the JSON key
 * verifycode.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

data class SetPasswordRequest(val phone: String?, val password: String?, @SerializedName("verifycode") val verifyCode: String?)
