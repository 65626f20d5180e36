package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

/** The work that an export wrote; paxId is null when none was made. */
data class ExportDocResponse(
    @SerializedName("pax_id")
    val paxId: Long?
)
