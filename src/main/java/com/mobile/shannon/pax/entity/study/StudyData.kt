/*
 * Holds a number of study minutes together with a time string.
 */
package com.mobile.shannon.pax.entity.study

data class StudyData(val study_minutes: Int, val time: String)
