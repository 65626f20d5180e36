/*
 * Request body for creating a mark. Gson sends the annotated fields under snake_case keys, while
 * title and type keep their own property names.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

/**
 * When left out, isOpen is false, title is null and type is "thought".
 */
data class ReadMarkCreateRequest(
    @SerializedName("read_id") val readId: String?,
    @SerializedName("read_type") val readType: String?,
    @SerializedName("mark_content") val markContent: String?,
    @SerializedName("origin_content") val originContent: String?,
    @SerializedName("list_position") val listPosition: Int?,
    @SerializedName("start_index") val startIndex: Int?,
    @SerializedName("end_index") val endIndex: Int?,
    @SerializedName("is_open") val isOpen: Boolean? = false,

    var title: String? = null,

    var type: String = "thought",
)
