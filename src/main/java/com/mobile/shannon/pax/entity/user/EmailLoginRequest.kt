/*
 * Login request where loginType defaults to "password" and bd_source to "adr_" plus DeviceHelper's
 * channel name.
 */
package com.mobile.shannon.pax.entity.user

import com.mobile.shannon.pax.controllers.DeviceHelper

data class EmailLoginRequest(
        val account: String?,
        val password: String? = null,
        var loginType: String = "password",
        val bd_source: String = "adr_" + DeviceHelper.getChannelName()
)
