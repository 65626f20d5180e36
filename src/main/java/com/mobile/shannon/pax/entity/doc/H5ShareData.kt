/*
 * Carries a nullable url, title and description, all plain strings.
 */
package com.mobile.shannon.pax.entity.doc

data class H5ShareData(
    val url: String?,
    val title: String?,
    val description: String?
)
