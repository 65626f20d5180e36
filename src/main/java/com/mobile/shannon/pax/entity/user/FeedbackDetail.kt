/*
 * Carries a close flag and the message list for one feedback item.
 */
package com.mobile.shannon.pax.entity.user

data class FeedbackDetail(
        val close: Boolean,
        val data: List<FeedbackHistoryMessage>
)
