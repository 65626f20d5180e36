/*
 * Calls the doc service once to apply a sample under a parent document, as a suspend callable
 * built from both ids.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.ApplySampleToDocRequest

/**
 * PaxDocController.applySampleToDoc
 */
class ApplySampleToDocLambda(
    private val parentId: Long,
    private val sampleId: String
) {

    /**
     * Each call builds a fresh request from the two fields and returns the service result
     * unchanged.
     */
    suspend operator fun invoke() = (PaxDocController.docService.applySampleToDoc(
        ApplySampleToDocRequest(
            sample_id = sampleId,
            parent_id = parentId
        )
    ))
}
