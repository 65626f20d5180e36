package com.mobile.shannon.pax.entity.user

/**
 * 用户注册信息
 */
data class UserRegisterInfo(
    val account_type: Int,
    val is_registered: Boolean,
    val password_exist: Boolean,
    val email: String?,
    val phone: String?
)
