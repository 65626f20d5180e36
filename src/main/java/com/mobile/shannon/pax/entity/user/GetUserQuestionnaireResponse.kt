/*
 * Response with a filled flag and a list of questionnaire guides.
 */
package com.mobile.shannon.pax.entity.user

data class GetUserQuestionnaireResponse(
    val is_user_questionnaire_filled: Boolean,
    val questionnaire_guides: List<UserQuestionnaireData>
)
