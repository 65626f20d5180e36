/*
 * Immutable pair of integer counts, total and yesterday, compared by value.
 */
package com.mobile.shannon.pax.entity.dictionary

data class WordCountResponse(val total: Int, val yesterday: Int)
