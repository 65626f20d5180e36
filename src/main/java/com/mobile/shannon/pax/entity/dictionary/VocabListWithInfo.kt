package com.mobile.shannon.pax.entity.dictionary

/**
 * Wraps a non-null list of WordInfo items under the field list, which may still be empty.
 */
data class VocabListWithInfo(val list: List<WordInfo>)
