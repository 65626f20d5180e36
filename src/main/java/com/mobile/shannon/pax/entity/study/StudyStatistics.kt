/*
 * Holds one user's aggregated study figures: averages, totals and per-activity counts, the best
 * days with their dates and amounts, and a list of StudyData entries for the study-time series.
 */
package com.mobile.shannon.pax.entity.study

/**
 * Every field is non-null with no default, so each value must be supplied when an instance is
 * built.
 */
data class StudyStatistics(
    val daily_average_minutes: Int,
    val exam_average_minutes: Int,
    val exam_minutes: Int,
    val exam_num: Int,
    val longest_continuous_days: Int,
    val learned_words_num: Int,
    val longest_read_date: String,
    val longest_read_minutes: Int,
    val longest_study_date: String,
    val longest_study_minutes: Int,
    val max_recite_date: String,
    val max_recite_num: Int,
    val read_books_num: Int,
    val read_minutes: Int,
    val recited_words_num: Int,
    val study_days_num: Int,
    val study_time_list: List<StudyData>,
    val total_study_minutes: Int,
    val vocab_list_words_num: Int,
    val write_minutes: Int,
    val write_num: Int,
)
