package com.mobile.shannon.pax.entity.doc

/** The server id of a created work and the update count that it now carries. */
data class CreateDocResponse(
    val pax_id: Long,
    val update_count: Long
)
