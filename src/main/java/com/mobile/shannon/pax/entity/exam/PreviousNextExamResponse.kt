/*
 * Pairs the neighbouring previous and next exams; either side may be null.
 */
package com.mobile.shannon.pax.entity.exam

data class PreviousNextExamResponse(val previous: ExamInfo?, val next: ExamInfo?)
