/*
 * Wraps one Long read from the JSON key pax_id as paxId.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class ApplyDocResponse(
    @SerializedName("pax_id") val paxId: Long
)
