/*
 * Wraps a board type string and turns it into an adapter view type, so a multi-item list can
 * choose a layout for each board.
 */
package com.mobile.shannon.pax.entity.study

import com.chad.library.adapter.base.entity.MultiItemEntity

data class StudyItem(val type: String) : MultiItemEntity {
    /**
     * Only the exact uppercase names match. For example, "BOARD_EXAM" gives EXAM (3), while any
     * other string gives UNKNOWN (-1), even one that differs only in case.
     */
    override fun getItemType(): Int {
        when (type) {
            "BOARD_SIGN_IN" -> return SIGN_IN
            "BOARD_WORD_BOOK" -> return WORD_BOOK
            "BOARD_RECITE_WORD" -> return RECITE_WORD
            "BOARD_EXAM" -> return EXAM
            "BOARD_OTHER_RESOURCE" -> return OTHER_RESOURCE
            "BOARD_TODAY_GOAL" -> return TODAY_GOAL
            "BOARD_TRANSLATION_EXERCISE" -> return TRANSLATION_EXERCISE
            else -> return UNKNOWN
        }
    }

    companion object {
        const val UNKNOWN = -1
        const val SIGN_IN = 0
        const val WORD_BOOK = 1
        const val RECITE_WORD = 2
        const val EXAM = 3
        const val OTHER_RESOURCE = 4
        const val TODAY_GOAL = 5
        const val TRANSLATION_EXERCISE = 6
    }
}
