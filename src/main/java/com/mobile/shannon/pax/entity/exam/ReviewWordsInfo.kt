/*
 * One review word, its description, and a flag for adding it.
 */
package com.mobile.shannon.pax.entity.exam

data class ReviewWordsInfo(val word: String, val will_add: Boolean, val description: String)
