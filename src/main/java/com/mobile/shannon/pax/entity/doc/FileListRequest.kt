package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

/** The files that a trash, restore or delete request acts on, sent under pax_id. */
data class FileListRequest(
    @SerializedName("pax_id")
    val paxId: List<Long>
)
