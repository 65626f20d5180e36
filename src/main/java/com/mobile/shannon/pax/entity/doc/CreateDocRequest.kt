package com.mobile.shannon.pax.entity.doc

/** A new work in a folder; content is the editor's JSON of the text. */
data class CreateDocRequest(
    val parent: Long,
    val name: String?,
    val content: String?
)
