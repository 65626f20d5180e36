/*
 * Pairs a nullable title with a nullable fullAngleTitle string.
 */
package com.mobile.shannon.pax.entity.doc

data class H5EditorData(
    val title: String?,
    val fullAngleTitle: String?
)
