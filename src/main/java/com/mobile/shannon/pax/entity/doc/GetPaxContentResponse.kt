package com.mobile.shannon.pax.entity.doc

/**
 * The server's copy of a work, as the sync takes it over; the times are in seconds.
 */
data class GetPaxContentResponse(
    val parent: Long,
    val name: String?,
    val content: String?,
    val usn: Long,
    val create_time: Long,
    val update_time: Long
)
