/*
 * Holds one reading mark as Gson maps it from snake_case JSON keys, with defaults of -1, 0, false
 * or null for absent keys, and exposes its fields through the QALike accessors so code written
 * against that interface can read marks the same way. Most accessors return the matching property
 * unchanged; the item type and reply id are the derived ones.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

data class ReadMark(
    val type: String? = null,
    @SerializedName("id") val markId: Int = -1,
    @SerializedName("read_id") var readId: String? = null,
    @SerializedName("read_type") var readType: String? = null,
    @SerializedName("mark_content") var markContent: String? = null,
    @SerializedName("origin_content") val originContent: String? = null,
    var title: String? = null,
    @SerializedName("list_position") val listPosition: Int = -1,
    @SerializedName("start_idx") val startIndex: Int = -1,
    @SerializedName("end_idx") val endIndex: Int = -1,
    @SerializedName("chapter_text") val chapterText: String? = null,
    val uid: Long = -1,
    val username: String? = null,
    @SerializedName("is_open") val isOpen: Boolean? = false,
    @SerializedName("figure_url") val figureUrl: String? = null,
    @SerializedName("created_time") val createTime: Long = 0,
    @SerializedName("reply_count") var replyCount: Int = 0,
    @SerializedName("like_count") var likeCount: Int = 0,
    @SerializedName("is_like") var isLike: Boolean = false,
    @SerializedName("comment_id") var commentId: Int = 0,
    @SerializedName("reply_list") var replyList: MutableList<ReadMarkReply> = mutableListOf(),
    val cover_url: String? = null,
    val read_desc: String? = null,
) : QALike {
    override fun getItemType(): Int {
        // Only a type of exactly "header" gives 0; null or any other value, including the default,
        // gives 1, so a mark built without a type counts as a regular item.
        return if (type != "header") 1 else 0
    }

    override fun readId() = readId
    override fun readType() = readType
    override fun readMarkId() = markId
    override fun originTitle() = title
    override fun originContent() = originContent
    override fun markContent() = markContent
    override fun uid() = uid
    override fun figureUrl() = figureUrl
    override fun replyCount() = replyCount
    /**
     * Always null here; unlike the other accessors it reads no field.
     */
    override fun replyId(): Int? = null
    override fun replyList(): MutableList<ReadMarkReply> = this.replyList

    /** The thought's comment thread, which its likes and replies go to. */
    val noteId: Int get() = commentId
}
