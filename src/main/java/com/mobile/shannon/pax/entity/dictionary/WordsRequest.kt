/*
 * Wraps a nullable list of query strings for a words request.
 */
package com.mobile.shannon.pax.entity.dictionary

data class WordsRequest(val query: List<String>?)
