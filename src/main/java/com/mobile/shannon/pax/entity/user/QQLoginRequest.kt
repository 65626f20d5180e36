/*
 * QQ login payload; when no bd_source is passed, it is "adr_" plus the channel name, read each
 * time an instance is built.
 */
package com.mobile.shannon.pax.entity.user

import com.mobile.shannon.pax.controllers.DeviceHelper

data class QQLoginRequest(
        val accessToken: String,
        val openID: String,
        val bd_source: String = "adr_${DeviceHelper.getChannelName()}"
)
