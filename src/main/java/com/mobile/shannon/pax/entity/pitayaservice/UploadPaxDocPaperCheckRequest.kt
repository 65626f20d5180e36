/*
 * Request body naming a pax document to check; product type and version have defaults.
 */
package com.mobile.shannon.pax.entity.pitayaservice

data class UploadPaxDocPaperCheckRequest(
    val pax_id: Long,
    val title: String?,
    val product_type: String = "wanfang",
    val version: String = "v2",
)
