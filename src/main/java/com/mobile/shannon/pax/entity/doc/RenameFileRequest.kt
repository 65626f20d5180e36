/*
 * Request holding a new name; Gson writes paxId under the key pax_id.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class RenameFileRequest(
        @SerializedName("pax_id") val paxId: Long,
        val name: String?
)
