/*
 * Request body sending one Long as pax_id, the key ApplyDocResponse reads.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class CreateDocHistoryRequest(
    @SerializedName("pax_id") val paxId: Long
)
