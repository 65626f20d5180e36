/*
 * Tracks one question marker's status string, starting unfinished and unselected.
 */
package com.mobile.shannon.pax.entity.exam

data class QuestionIndicatorInfo(
    var type: String = "QUESTION_INDICATOR_UNFINISHED",
    var isSelected: Boolean = false
)
