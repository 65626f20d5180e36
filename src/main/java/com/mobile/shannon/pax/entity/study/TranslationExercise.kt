/*
 * Holds one translation exercise with its English and Chinese text, tag and availability.
 */
package com.mobile.shannon.pax.entity.study

data class TranslationExercise(
    val id: Int,
    val en: String,
    val zh: String,
    val tag: String,
    val available: Boolean,
)
