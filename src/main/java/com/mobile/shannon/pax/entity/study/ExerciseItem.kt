/*
 * Wraps any payload with an integer type for a multi-type list adapter. getItemType returns type
 * unchanged, and the companion constants run from 0 to 7.
 */
package com.mobile.shannon.pax.entity.study

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ExerciseItem(
        val type: Int,
        val data: Any?
) : MultiItemEntity {
    companion object {
        const val WORD_BOOK = 0
        const val ENGLISH = 1
        const val CHINESE = 2
        const val OTHER_RESOURCE = 3
        const val TRANSLATION_EXERCISE = 4
        const val MY_WORD_BOOK = 5
        const val WRITING_EXERCISE = 6
        const val CIVIL_SERVANTS = 7
    }

    override fun getItemType(): Int
        = type
}
