/*
 * Wraps a non-null list of UserQuestionnaireAnswer entries in its one field, user_questionnaire.
 */
package com.mobile.shannon.pax.entity.user

data class UploadUserQuestionnaireRequest(
    val user_questionnaire: List<UserQuestionnaireAnswer>
)
