package com.mobile.shannon.pax.entity

/**
 * Common response class
 */
data class BasicResponse(
        val msg: String
)
