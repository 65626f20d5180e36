/*
 * Response fields Gson reads from pax_id and update_count; either is null when absent.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class SaveSharedPaxDocResponse(
        @SerializedName("pax_id") val paxId: Long?,
        @SerializedName("update_count") val updateCount: Int?
)
