/*
 * A named word book whose id and word count may be unset; version starts at 0.
 */
package com.mobile.shannon.pax.entity.word

data class CustomWordBook(
        val id: Int? = null,
        val name: String?,
        val desc: String?,
        val word_count: Int? = null,
        val words: List<String>?,
        val version: Int = 0
)
