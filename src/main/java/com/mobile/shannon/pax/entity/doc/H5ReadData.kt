/*
 * Pairs a nullable type with a nullable id, both kept as strings.
 */
package com.mobile.shannon.pax.entity.doc

data class H5ReadData(
    val type: String?,
    val id: String?
)
