/*
 * Gson-mapped reply implementing QALike with its own fields for ids, content, uid and figure url,
 * and null from the read, origin and reply-list accessors.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

data class ReadMarkReply(
    @SerializedName("id")
    val markId: Int = -1,
    @SerializedName("comment_id")
    var commentId: Int = -1,
    var content: String? = null,
    val uid: Long = -1,
    val username: String? = null,
    @SerializedName("figure_url")
    val figureUrl: String? = null,
    @SerializedName("created_time")
    val createTime: Long = -1L,
    @SerializedName("like_count")
    var likeCount: Int = 0,
    @SerializedName("is_like")
    var isLike: Boolean = false,
) : QALike {

    override fun readId(): String? = null

    override fun readType(): String? = null

    override fun originTitle(): String? = null

    override fun originContent(): String? = null

    override fun replyList(): List<ReadMarkReply>? = null

    /**
     * The reply id is commentId, while readMarkId below returns markId, parsed from the JSON key
     * id.
     */
    override fun replyId(): Int? = commentId

    override fun replyCount(): Int? = null

    override fun readMarkId(): Int = markId

    override fun markContent(): String? = content

    override fun uid(): Long? = uid

    override fun figureUrl(): String? = figureUrl

    /**
     * Every reply reports item type 1.
     */
    override fun getItemType(): Int = 1
}
