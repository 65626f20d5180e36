/*
 * Holds a non-null query and word list alongside a sentence list and an answer that may both be
 * null.
 */
package com.mobile.shannon.pax.entity.dictionary

data class MixWordResult(val query: String, val sentences: List<String>?, val words: List<String>, val answer: String?)
