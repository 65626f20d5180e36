package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

/**
 * 验证手机验证码请求体
 */
data class VerifySmsCodeRequest(val phone: String? = null, val email: String? = null, @SerializedName("verify_code") val verifyCode: String)
