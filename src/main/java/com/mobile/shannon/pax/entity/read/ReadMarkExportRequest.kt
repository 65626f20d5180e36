/*
 * Gson maps both nullable fields to the snake_case keys read_id and read_type.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

data class ReadMarkExportRequest(
    @SerializedName("read_id")
    val readId: String?,
    @SerializedName("read_type")
    val readType: String?
)
