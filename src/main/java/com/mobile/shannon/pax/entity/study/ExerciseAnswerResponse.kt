/*
 * Holds an answer's score, with an optional hint that defaults to null.
 */
package com.mobile.shannon.pax.entity.study

data class ExerciseAnswerResponse(val score: Int, val hint: String? = null)
