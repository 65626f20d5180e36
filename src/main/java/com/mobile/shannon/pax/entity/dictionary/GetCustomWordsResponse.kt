/*
 * Pairs an integer count with a nullable list of word strings; the count is stored separately from
 * the list.
 */
package com.mobile.shannon.pax.entity.dictionary

data class GetCustomWordsResponse(val count: Int, val words: List<String>?)
