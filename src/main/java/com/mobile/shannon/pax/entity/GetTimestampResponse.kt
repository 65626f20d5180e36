/*
 * Carries a single timestamp value, ts, as a Long.
 */
package com.mobile.shannon.pax.entity

data class GetTimestampResponse(
        val ts: Long
)
