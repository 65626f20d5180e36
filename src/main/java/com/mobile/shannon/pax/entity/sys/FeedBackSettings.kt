/*
 * Holds optional title and content hint texts, both null when not given.
 */
package com.mobile.shannon.pax.entity.sys

data class FeedBackSettings(
    val titleHint: String? = null,
    val contentHint: String? = null
)
