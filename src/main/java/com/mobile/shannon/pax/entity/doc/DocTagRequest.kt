package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

/** One tag given to a work. */
data class DocTagRequest(
    @SerializedName("pax_id")
    val paxId: Long,
    val tag: String
)
