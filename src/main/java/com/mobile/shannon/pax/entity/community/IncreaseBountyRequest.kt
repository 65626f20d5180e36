/*
 * Request body that adds num to the reward of request help_id.
 */
package com.mobile.shannon.pax.entity.community

import com.google.gson.annotations.SerializedName

data class IncreaseBountyRequest(
    @SerializedName(value = "help_id") val helpId: Long,
    val num: Int
)
