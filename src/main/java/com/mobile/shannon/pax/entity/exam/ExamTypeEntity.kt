/*
 * Describes one exam type with its display text, tag, count, cover and unit; every field has a
 * default.
 */
package com.mobile.shannon.pax.entity.exam

data class ExamTypeEntity(
    val title: String? = null,
    val description: String? = null,
    val tag: String? = null,
    val count: Int = 0,
    val cover: String? = null,
    val unit: String? = null
)
