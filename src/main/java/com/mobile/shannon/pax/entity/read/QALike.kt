package com.mobile.shannon.pax.entity.read

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the question list: a public read mark or a reply to one. Row type 0 is the list's
 * header, 1 a question or answer.
 */
interface QALike : MultiItemEntity {
    fun readId(): String?

    fun readType(): String?

    fun readMarkId(): Int

    fun replyId(): Int?

    fun originTitle(): String?

    fun originContent(): String?

    fun markContent(): String?

    fun uid(): Long?

    fun figureUrl(): String?

    fun replyCount(): Int?

    fun replyList(): List<ReadMarkReply>?
}
