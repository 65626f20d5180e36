/*
 * Defines a study item that supplies its own list view type, derived from the string its studyType
 * returns.
 */
package com.mobile.shannon.pax.entity.dictionary

import com.chad.library.adapter.base.entity.MultiItemEntity

interface WordStudy : MultiItemEntity {
    fun studyType(): String

    fun studyWord(): String

    override fun getItemType(): Int
        {
            // Only the exact string "WORD_RECITE_SUMMARY_PAGE" maps to type 1; any other value,
            // such as "word_translation", gives 0.
            return when (studyType()) {
                "WORD_RECITE_SUMMARY_PAGE" -> {
                    WORD_RECITE_SUMMARY_PAGE
                }
                else -> {
                    WORD_RECITE_DEFAULT
                }
            }
        }

    companion object {
        const val WORD_RECITE_DEFAULT = 0
        const val WORD_RECITE_SUMMARY_PAGE = 1
    }
}
