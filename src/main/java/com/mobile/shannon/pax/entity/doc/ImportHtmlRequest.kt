/*
 * Holds a url and parent id; Gson maps parentId to parent_id.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class ImportHtmlRequest(
    val url: String,
    @SerializedName("parent_id")
    val parentId: Long
)
