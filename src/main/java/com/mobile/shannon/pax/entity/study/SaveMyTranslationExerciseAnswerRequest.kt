/*
 * Request body with the exercise id, its language and the answer text to save.
 */
package com.mobile.shannon.pax.entity.study

data class SaveMyTranslationExerciseAnswerRequest(val id: Int,
                                                  val exercise_language: String,
                                                  val answer: String)
