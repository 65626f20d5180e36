/*
 * Holds exactly one string, which must be non-null, unlike the other result wrappers.
 */
package com.mobile.shannon.pax.entity.algo

data class Result(
    val result_text: String,
)
