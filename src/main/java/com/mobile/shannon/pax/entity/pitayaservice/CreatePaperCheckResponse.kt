/*
 * Holds one nullable result string; callers must handle its absence.
 */
package com.mobile.shannon.pax.entity.pitayaservice

data class CreatePaperCheckResponse(
        val result: String?
)
