/*
 * Describes one article section: its id, optional title and optional paragraph texts.
 */
package com.mobile.shannon.pax.entity.algo

data class Body(
    val paragraphs: List<String>?,
    val section_id: Int,
    val section_title: String?
)
