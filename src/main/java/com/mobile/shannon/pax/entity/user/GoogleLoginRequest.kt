/*
 * Gson sends idToken under the id_token key; bd_source defaults to adr_ plus the channel name.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.controllers.DeviceHelper

data class GoogleLoginRequest(
    @SerializedName("id_token") val idToken: String,
    val bd_source: String = "adr_${DeviceHelper.getChannelName()}"
)
