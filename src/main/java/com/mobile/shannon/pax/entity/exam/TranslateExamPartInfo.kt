/*
 * Holds one translation question and its answer; userAnswer is marked transient, so Gson skips it
 * by default.
 */
package com.mobile.shannon.pax.entity.exam

data class TranslateExamPartInfo(
    var question: String? = null,
    val answer: String? = null,
    @Transient
    var userAnswer: String? = null
)
