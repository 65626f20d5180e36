/*
 * Holds an optional reply text and an optional version string.
 */
package com.mobile.shannon.pax.entity.algo

data class ChatResponse(
    val robot_response: String?,
    val version: String?
)
