/*
 * Names by paxId, sent as pax_id, the one file to duplicate.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class DuplicateFileRequest(
    @SerializedName("pax_id")
    val paxId: Long
)
