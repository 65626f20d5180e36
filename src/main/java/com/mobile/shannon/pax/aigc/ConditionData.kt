/*
 * Describes one input condition of the generation form: its title, hint, optional choices with
 * icons, input constraints and the user's current answer.
 */
package com.mobile.shannon.pax.aigc

import android.text.InputType

/**
 * Only result is mutable, so the answer is written back into this same instance; the default input
 * type ORs the text class with the multi-line flag.
 */
data class ConditionData(
    val title: String?,
    val hint: String? = null,
    val required: Boolean = false,
    val choices: List<String>? = null,
    val defaultChoice: String? = null,
    val choiceIcons: List<Int>? = null,
    val inputLimit: Int = -1,
    val editTextInputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
    val isAdvancedSetting: Boolean = false,
    var result: String? = null,
)
