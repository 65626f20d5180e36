/*
 * Holds text, an optional source defaulting to null, and a parent id that Gson names parent_id.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class TextToGoodreadRequest(
    val text: String,
    val source: String? = null,
    @SerializedName("parent_id")
    val parentId: Long
)
