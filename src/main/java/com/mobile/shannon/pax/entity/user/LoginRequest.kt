/*
 * Login body with nullable credentials; loginType stays mutable and bd_source defaults to adr_
 * plus the channel name.
 */
package com.mobile.shannon.pax.entity.user

import com.mobile.shannon.pax.controllers.DeviceHelper

data class LoginRequest(
        val account: String?,
        val verifyCode: String?,
        val password: String?,
        var loginType: String?,
        val bd_source: String = "adr_${DeviceHelper.getChannelName()}"
)
