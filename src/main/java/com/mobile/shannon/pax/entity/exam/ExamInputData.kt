/*
 * Carries an exam tag, an exam id and a list of input strings; all three are nullable.
 */
package com.mobile.shannon.pax.entity.exam

data class ExamInputData(
        val examTag: String?,
        val examId: String?,
        val inputData: List<String>?
)
