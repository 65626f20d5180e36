/*
 * Wraps a non-null list of word strings; the list itself may still be empty.
 */
package com.mobile.shannon.pax.entity.dictionary

data class PatchDeleteWordsRequest(val words: List<String>)
