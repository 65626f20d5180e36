/*
 * Response with a nullable list of result strings and a version.
 */
package com.mobile.shannon.pax.entity.algo

data class AlgoResponse(
        val result: List<String>?,
        val version: String?
)
