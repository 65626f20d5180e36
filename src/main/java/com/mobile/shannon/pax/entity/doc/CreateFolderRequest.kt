/*
 * A new folder under parent; coverId may be null, sent as cover_id.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class CreateFolderRequest(
    val parent: Long,
    val name: String,
    @SerializedName("cover_id")
    val coverId: Int?
)
