/*
 * Response with one nullable result string and a version.
 */
package com.mobile.shannon.pax.entity.algo

data class AlgoTextResponse(
        val result: String?,
        val version: String?
)
