/*
 * Login request body whose bd_source is built from "adr_" and the channel name.
 */
package com.mobile.shannon.pax.entity.user

import com.mobile.shannon.pax.controllers.DeviceHelper

data class WechatLoginRequest(val code: String, val bd_source: String = "adr_" + DeviceHelper.getChannelName())
