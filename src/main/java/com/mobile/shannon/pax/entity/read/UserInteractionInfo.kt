package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

/**
 * 获取用户交互信息
 *
 * @param isCollect 是否收藏
 * @param collectCount 收藏量
 * @param isLike 是否点赞
 * @param likeCount 点赞量
 * @param shareCount 分享量
 * @param commentCount 评论量
 */
data class UserInteractionInfo(
    @SerializedName("is_collect") val isCollect: Boolean,
    @SerializedName("collect_count") val collectCount: Int,
    @SerializedName("is_like") val isLike: Boolean,
    @SerializedName("like_count") val likeCount: Int,
    @SerializedName("share_count") val shareCount: Int,
    @SerializedName("comment_count") val commentCount: Int,
)
