/*
 * Wraps an integer id and a word book list that may be null.
 */
package com.mobile.shannon.pax.entity.word

data class CustomWordBookResponse(
        val id: Int,
        val list: List<CustomWordBook>?
)
