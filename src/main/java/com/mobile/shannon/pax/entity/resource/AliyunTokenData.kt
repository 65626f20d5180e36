/*
 * Holds a token that Gson reads from the JSON field "Id".
 */
package com.mobile.shannon.pax.entity.resource

import com.google.gson.annotations.SerializedName

data class AliyunTokenData(
    @SerializedName(value = "Id")
    val token: String?
)
