/*
 * Email-sending request carrying the address with salt, time and sign values, each of them
 * nullable.
 */
package com.mobile.shannon.pax.entity.user

data class SendEmailRequest(
        val email: String?,
        val salt: String?,
        val time: Long?,
        val sign: String?
)
