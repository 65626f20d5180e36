/*
 * Describes a book as Gson maps it from JSON: its share link, its parts read from the "nodes" key,
 * its like, comment, collect and share counts, its part total and whether it is liked.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

data class ReadBookResponse(
        @SerializedName("share_url") val shareUrl: String?,
        @SerializedName("nodes") val parts: List<BookPart>?,
        val parent: Int?,
        @SerializedName("collect_id") val collectID: Int?,
        @SerializedName("like_count") val likeCount: Int,
        @SerializedName("is_like") val isLike: Boolean,
        @SerializedName("comment_count") val commentCount: Int,
        @SerializedName("total_part_num") val totalPartNum: Int,
        @SerializedName("collect_count") val collectCount: Int,
        @SerializedName("share_count") val shareCount: Int
)
