package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

/** How many active works the server holds; null when the reply leaves it out. */
data class GetUsnResponse(
    @SerializedName("update_count")
    val updateCount: Int?
)
