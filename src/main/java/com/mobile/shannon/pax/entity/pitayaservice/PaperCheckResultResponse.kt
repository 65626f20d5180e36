/*
 * Holds check results in three separate lists with a total; each list may be null.
 */
package com.mobile.shannon.pax.entity.pitayaservice

data class PaperCheckResultResponse(
    val total: Int,
    val result: MutableList<PaperCheckResult>?,
    val easy_essay_results: MutableList<PaperCheckResult>?,
    val free_dc_results: MutableList<PaperCheckResult>?
)
