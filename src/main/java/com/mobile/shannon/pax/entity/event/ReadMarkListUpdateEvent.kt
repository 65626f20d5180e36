/*
 * Describes a change to a read mark. type defaults to an empty string and readMarkType to
 * "thought", and every other field is nullable and defaults to null, so a sender sets only what it
 * knows.
 */
package com.mobile.shannon.pax.entity.event

data class ReadMarkListUpdateEvent(
        // 更新类型
        val type: String = "",

        // 写作反馈类型
        var readMarkType: String = "thought",

        // 该条感想的id
        var readMarkId: Int? = null,

        // 修改感想内容（更新后的）
        var markContent: String? = null,

        // 是否点赞，该条感想是否点了赞
        val isLike: Boolean? = null,

        // 感想点赞数
        val likeCount: Int? = null,

        // 回复数
        val replyCount: Int? = null,

        val isOpen: Boolean? = null,

        val replyId: Int? = null
)
