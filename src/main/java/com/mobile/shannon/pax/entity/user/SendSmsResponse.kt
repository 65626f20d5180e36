/*
 * Wraps the single sms_send_info string from the reply, which may be null.
 */
package com.mobile.shannon.pax.entity.user

data class SendSmsResponse(val sms_send_info: String?)
