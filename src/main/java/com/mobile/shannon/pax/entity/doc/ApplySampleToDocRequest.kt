/*
 * Request body naming a sample; parent_id defaults to PaxFolderType.WORK's id.
 */
package com.mobile.shannon.pax.entity.doc

data class ApplySampleToDocRequest(
    val sample_id: String?,
    val parent_id: Long = PaxFolderType.WORK.id
)
