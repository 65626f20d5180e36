/*
 * Holds a pax_id plus nullable name, content and usn values for updating a document.
 */
package com.mobile.shannon.pax.entity.doc

data class UpdateDocRequest(
    val pax_id: Long,
    val name: String?,
    val content: String?,
    val usn: Long?
)
