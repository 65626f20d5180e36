/*
 * Password login body; loginType defaults to password and bd_source to adr_ plus the channel name.
 */
package com.mobile.shannon.pax.entity.user

import com.mobile.shannon.pax.controllers.DeviceHelper

data class PasswordLoginRequest(
    val phone: String,
    val password: String,
    val loginType: String = "password",
    val bd_source: String = "adr_${DeviceHelper.getChannelName()}"
)
