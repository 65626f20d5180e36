/*
 * Request body for Gson; objectId goes out under the JSON key object_id, and every field may be
 * null.
 */
package com.mobile.shannon.pax.entity.community

import com.google.gson.annotations.SerializedName

data class ReportAskingRequest(
    val detail: String?,
    @SerializedName("object_id") val objectId: Long?,
    val respondent: Long?,
)
