/*
 * Request body pairing a source document id with a chosen specification_id.
 */
package com.mobile.shannon.pax.entity.pitayaservice

data class SubmitDuplicateCheckingRequest(
    val original_doc_id: String?,
    val specification_id: Int
)
