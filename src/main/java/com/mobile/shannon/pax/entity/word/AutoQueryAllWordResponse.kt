/*
 * Describes one batch of word translations, where start is the batch offset and vocabularies may
 * be null.
 */
package com.mobile.shannon.pax.entity.word

import com.mobile.shannon.pax.entity.dictionary.WordTranslation

data class AutoQueryAllWordResponse(
        val version: Int,
        val amount: Int,
        val start: Int, // 起始偏移
        val count: Int,
        val vocabularies: List<WordTranslation>?
)
