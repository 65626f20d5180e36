package com.mobile.shannon.pax.entity.event

/**
 * 图书阅读结束事件
 */
data class BookFinishReadingEvent(
    val bookId: String?
)
