/*
 * Review mode entry with id, name, VIP flag, and light and dark images.
 */
package com.mobile.shannon.pax.study.word.wordrecite

data class WordReviewMode(
    val id: String,
    val img_light_mode: Int,
    val img_dark_mode: Int,
    val name: String,
    val isVip: Boolean
)
