/*
 * Pairs an optional youdao word entry with optional example sentences.
 */
package com.mobile.shannon.pax.entity.dictionary

data class WordTranslationEntity(val youdao: WordEntity?, val sentences: List<String>?)
