/*
 * Wraps id, action and the mistake list into one SetMistakeRequest, sends it through the study API
 * service's exam mistake call, and returns the call's result.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.exam.SetMistakeRequest

suspend fun setMistakeContinuation(
        id: String,
        action: String,
        mistakes: List<Int>
    ) = StudyController.apiService.setExamMistake(SetMistakeRequest(id, action, mistakes))
