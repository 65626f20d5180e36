package com.mobile.shannon.pax.entity.notification

/** Whether an activity popup is running now, and which. */
data class PopActResponse(
    val exist: Boolean,
    val data: ActInfo?
)
