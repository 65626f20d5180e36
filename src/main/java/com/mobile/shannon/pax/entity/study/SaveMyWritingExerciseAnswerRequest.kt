/*
 * Request body with the exercise id, the answer text and the time used.
 */
package com.mobile.shannon.pax.entity.study

data class SaveMyWritingExerciseAnswerRequest(val id: Int,
                                              val answer: String,
                                              val time_used: Int)
