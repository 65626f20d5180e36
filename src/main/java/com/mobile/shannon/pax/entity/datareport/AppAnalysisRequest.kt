/*
 * Holds an event string plus optional details (type, name and a string map that defaults to null);
 * every field may be null.
 */
package com.mobile.shannon.pax.entity.datareport

data class AppAnalysisRequest(
    val details: Details?,
    val event: String?,
) {
    data class Details(
        val type: String?,
        val name: String?,
        val extras: Map<String, String>? = null,
    )
}
