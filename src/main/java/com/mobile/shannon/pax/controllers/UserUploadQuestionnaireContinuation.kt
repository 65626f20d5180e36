/*
 * Turns a question-to-answer map into an answer list and uploads it as one questionnaire record.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.UploadUserQuestionnaireRequest
import com.mobile.shannon.pax.entity.user.UserQuestionnaireAnswer

suspend fun uploadUserQuestionnaire(answerMap: Map<Int, String>?) = UserController.service.uploadQuestionnaireRecord(
    UploadUserQuestionnaireRequest(
        mutableListOf<UserQuestionnaireAnswer>().apply {
            // A null map still sends the request, with an empty list; entries follow the map's
            // iteration order, so a map of 1 to "A" and 2 to "B" yields two answers in that order.
            answerMap?.forEach {
                add(UserQuestionnaireAnswer(it.key, it.value))
            }
        }
    )
)
