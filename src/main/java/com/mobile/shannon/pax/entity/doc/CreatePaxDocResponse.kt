package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

/**
 * The reply to a created or uploaded work or folder; paxId is the server id of the new file.
 */
data class CreatePaxDocResponse(
    @SerializedName("pax_id")
    val paxId: Long?,
    /** For an imported text read as a book: how many parts it was cut into. */
    @SerializedName("part_num")
    val partNum: Int? = null
)
