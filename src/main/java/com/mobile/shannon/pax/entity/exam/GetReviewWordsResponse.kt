/*
 * Response holding a nullable list of ReviewWordsInfo entries under review_words.
 */
package com.mobile.shannon.pax.entity.exam

data class GetReviewWordsResponse(
    val review_words: List<ReviewWordsInfo>?
)
