/*
 * SMS-sending request carrying the phone number with salt, time and sign values, each of them
 * nullable.
 */
package com.mobile.shannon.pax.entity.user

data class SendSmsRequest(
        val phone: String?,
        val salt: String?,
        val time: Long?,
        val sign: String?
)
