package com.mobile.shannon.pax.study.statistics

import com.github.mikephil.charting.formatter.ValueFormatter

class StudyChartLabelFormatterAlt(private val activity: StudyStatisticsActivity) : ValueFormatter() {
  // Label is the time of the study data at the given index, empty when there is none
  override fun getFormattedValue(value: Float): String {
    return try {
      // Truncation is toward zero: 3.9 reads index 3 and -0.5 reads index 0.
      activity.studyDataList[value.toInt()].time
    } catch (ignore: Throwable) {
      ""
    }
  }
}
