/*
 * Carries the paper report id from a duplicate-check submission, which may be null.
 */
package com.mobile.shannon.pax.entity.pitayaservice

data class SubmitDuplicateCheckingResponse(
    val paper_report_id: String?,
)
