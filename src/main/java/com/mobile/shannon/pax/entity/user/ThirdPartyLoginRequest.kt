/*
 * Every field has a default, so callers pass only the ones that apply and the rest stay null.
 */
package com.mobile.shannon.pax.entity.user

import com.mobile.shannon.pax.controllers.DeviceHelper

/**
 * The bd_source default calls DeviceHelper.getChannelName() on each construction and prefixes
 * "adr_"; passing a value replaces it.
 */
data class ThirdPartyLoginRequest(
    val login_tag: String? = null,
    val code: String? = null,
    val bd_source: String? = "adr_" + DeviceHelper.getChannelName(),
    val open_id: String? = null,
    val access_token: String? = null
)
