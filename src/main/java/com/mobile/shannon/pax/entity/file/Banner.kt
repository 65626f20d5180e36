/*
 * Gson-mapped banner record whose JSON content field carries an optional linked discover item.
 */
package com.mobile.shannon.pax.entity.file

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem

/**
 * All fields except set_id are nullable.
 */
data class Banner(
    val description: String?,
    val id: Int?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("jump_url") val jumpUrl: String?,
    val title: String?,
    @SerializedName("content") val readContent: DiscoverItem?,
    val set_id: Int,
    val type: String? = null,
)
