/*
 * Holds the body for posting a comment, which Gson sends under the snake_case keys, and all three
 * fields are non-null.
 */
package com.mobile.shannon.pax.entity.comment

import com.google.gson.annotations.SerializedName

data class CreateCommentRequest(
    @SerializedName("discover_type")
    val discoverType: String,

    @SerializedName("discover_id")
    val discoverId: String,

    @SerializedName("content")
    val content: String,
)
