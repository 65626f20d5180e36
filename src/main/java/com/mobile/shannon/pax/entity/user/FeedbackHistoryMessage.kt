package com.mobile.shannon.pax.entity.user

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * One message row; content, image and createTime may each be null.
 */
class FeedbackHistoryMessage(
        val role: String,
        val content: String?,
        val image: String?,
        @SerializedName("create_at")
        val createTime: String?
) : MultiItemEntity {
    // Messages from the user are USER, everything else is shown as ADMIN
    override fun getItemType(): Int
        = if (role == "user") USER else ADMIN

    companion object {
        /**
         * Distinct view-type ids returned by itemType for the multi-item adapter.
         */
        const val USER = 0
        const val ADMIN = 1
    }
}
