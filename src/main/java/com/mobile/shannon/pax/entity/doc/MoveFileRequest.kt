/*
 * Gson serializes the paxId list as pax_id and moveTo as move_to.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class MoveFileRequest(
    @SerializedName("pax_id")
    val paxId: List<Long>,
    @SerializedName("move_to")
    val moveTo: Long
)
