/*
 * Answer option of a question; a positive next means another question follows.
 */
package com.mobile.shannon.pax.entity.user

data class UserQuestionnaireChoice(
    val text: String,
    val next: Int,
    val editable: Boolean = false
)
