/*
 * Holds one questionnaire question; the tag and any positive next values decide whether it starts
 * or ends the sequence.
 */
package com.mobile.shannon.pax.entity.user

data class UserQuestionnaireData(
    val id: Int,
    val type: String,
    val tag: String? = null,
    val title: String?,
    val desc: String?,
    val choices: List<UserQuestionnaireChoice>?,
    val is_multiple_choice: Boolean = false,
    val next: Int = -1
) {
    /**
     * Any positive next, on the question itself or on one of its choices, means a follow-up
     * exists; the default -1 with null choices gives false.
     */
    private fun checkHasNext(): Boolean {
        if (next > 0) {
            return true
        }
        choices?.forEach {
            if (it.next > 0) {
                return true
            }
        }
        return false
    }

    fun isHead() = tag == "first"

    /**
     * A question without the "last" tag still counts as the end when none of its next values is
     * positive.
     */
    fun isTail() = tag == "last" || !checkHasNext()
}
