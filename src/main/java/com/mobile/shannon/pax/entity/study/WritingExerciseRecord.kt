/*
 * One writing exercise record holding the answer and time used; it is Serializable, so it can be
 * passed as a serialized object.
 */
package com.mobile.shannon.pax.entity.study

import java.io.Serializable

data class WritingExerciseRecord(
    val answer: String?,
    val language: String?,
    val model_essay: String?,
    val id: Int,
    val tag: String?,
    val time_used: Int,
    val title: String?,
    val image_url: String?
) : Serializable
