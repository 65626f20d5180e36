/*
 * Carries an uploaded document's ids, title and word count, plus three nullable lists of
 * resource-check entries.
 */
package com.mobile.shannon.pax.entity.pitayaservice

data class UploadDocumentWithResourceCheckResponse(
    val original_doc_id: String,
    val algorithm_service_order_id: String,
    val title: String?,
    val word_count: Int,
    val resources: List<ResourceCheckInfo>?,
    val easy_essay_resources: List<ResourceCheckInfo>?,
    val free_resources: List<ResourceCheckInfo>?,
)
